/*
 * Turns system Bluetooth adapter broadcasts into EventBus events. Only the final off and on states
 * post an event; the turning-on and turning-off states post nothing.
 */
package com.renlera.cgm.module.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlera.cgm.base.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

// 监听蓝牙开关变化，通过EventBus通知
public class BluetoothStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
        // A missing state extra reads as BluetoothAdapter.ERROR, which matches no case, so nothing
        // is posted.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_OFF://蓝牙已关闭
                EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_BLUETOOTH_ADAPTER_OFF));
                break;
            case BluetoothAdapter.STATE_ON://蓝牙已打开
                EventBus.getDefault().post(new EventBusBean(EventBusBean.EVENT_TYPE_BLUETOOTH_ADAPTER_ON));
                break;
        }
    }
}
