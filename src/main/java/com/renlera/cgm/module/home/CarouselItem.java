/*
 * Holds the state shown by one home-screen carousel entry: a device record, its Bluetooth state
 * and its sensor state. The Bluetooth state starts as connecting. The sensor state is computed
 * once at construction from the device's start minute, expiry time and controller. Callers then
 * update both states through the setters as events arrive. A single shared placeholder item stands
 * in when no device is available.
 */
package com.renlera.cgm.module.home;

import android.util.Log;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.cgm.CGMBluetoothState;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceController;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceManager;
import com.renlera.cgm.module.bluetooth.cgm.CGMDeviceState;
import com.renlera.cgm.utils.Tools;

/**
 * 首页界面轮播图元素
 *
 */
public class CarouselItem {
    private static final String TAG = "---" + CarouselItem.class.getSimpleName();
    private CGMBluetoothState mBluetoothState;
    private CGMDeviceState mDeviceState;
    private DeviceInfo mDeviceInfo;

    public CarouselItem(DeviceInfo deviceInfo, CGMDeviceController controller) {
        mDeviceInfo = deviceInfo;
        mBluetoothState = CGMBluetoothState.BLUETOOTH_STATE_CONNECTING; // 初始化为连接中
        // The state is computed only here. Later changes in usage time or controller are not
        // picked up unless setDeviceState is called.
        mDeviceState = CGMDeviceManager.getDeviceState(
                mDeviceInfo.getUseAtMin(),
                mDeviceInfo.getExpireAtMs(),
                controller
        );

        Log.d(TAG, "CarouselItem(): deviceInfo = " + deviceInfo.getDeviceCode() + ", mBluetoothState = " + Tools.getBluetoothState(mBluetoothState) + ", mDeviceState = " + Tools.getDeviceState(mDeviceState));
    }

    private static CarouselItem EMPTY_ITEM;

    public static CarouselItem getEmptyItem() {
        // Created on the first call and returned on every later call, so all callers share one
        // mutable instance; setters used on it affect every holder.
        if (EMPTY_ITEM == null) {
            EMPTY_ITEM = new CarouselItem();
        }
        return EMPTY_ITEM;
    }

    private CarouselItem() {
        // The placeholder shows as disconnected and expired, with device code "empty" and status
        // "disabled".
        mBluetoothState = CGMBluetoothState.BLUETOOTH_STATE_DISCONNECTED;
        mDeviceState = CGMDeviceState.CGM_STATE_EXPIRED;
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceCode("empty");
        deviceInfo.setStatus("disabled");
        mDeviceInfo = deviceInfo;
    }

    public CGMDeviceState getDeviceState() {
        return mDeviceState;
    }

    public void setDeviceState(CGMDeviceState deviceState) {
        mDeviceState = deviceState;
    }

    public CGMBluetoothState getBluetoothState() {
        return mBluetoothState;
    }

    public void setBluetoothState(CGMBluetoothState bluetoothState) {
        mBluetoothState = bluetoothState;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public String getDeviceCode() {
        return mDeviceInfo.getDeviceCode();
    }

    @Override
    public String toString() {
        return "CarouselItem{" +
                "mDeviceInfo=" + mDeviceInfo +
                ", mBluetoothState=" + Tools.getBluetoothState(mBluetoothState) +
                ", mDeviceState=" + Tools.getDeviceState(mDeviceState) +
                '}';
    }
}
