/*
 * Turns sensor events into EventBusBean objects posted on greenrobot's default EventBus. Each
 * public post method picks one type tag and optionally a payload, and every bean carries the
 * device held in mDevice. CGMDeviceController creates one bus per attached device, so subscribers
 * can tell sensors apart by the device in each bean.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.util.Log;

import com.renlera.cgm.base.bean.EventBusBean;
import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.bluetooth.bean.CGMData;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙传感器事件通知
 */
public class CGMEventBus {

    private static final String       TAG = "---CGMEventBus";
    /**
     * Read each time an event is sent, so reassigning it changes the device attached to every
     * later event.
     */
    public              CGMBleDevice mDevice;

    public CGMEventBus(CGMBleDevice device) {
        mDevice = device;
    }

    public void postConnecting() {
        sendEvent(EventBusBean.EVENT_TYPE_BLUETOOTH_CONNECTING);
    }

    public void postConnected() {
        sendEvent(EventBusBean.EVENT_TYPE_BLUETOOTH_CONNECTED);
    }

    public void postConnectTimeout() {
        sendEvent(EventBusBean.EVENT_TYPE_CLEAR_BT_CACHE);
    }

    public void postDisConnected() {
        sendEvent(EventBusBean.EVENT_TYPE_BLUETOOTH_DISCONNECTED);
    }

    public void postReadingTimeouted() {
        // Reuses the history-progress event type with -1, so progress subscribers must treat a
        // negative value as a timeout rather than a percentage.
        sendEvent(EventBusBean.EVENT_TYPE_READ_HISTORY_PROGRESS, -1);
    }

    public void postDeviceInitializing(int countDown) {
        Log.d(TAG, "postDeviceInitializing " + countDown);
        sendEvent(EventBusBean.EVENT_TYPE_CGM_DEVICE_INIT, countDown);
    }

    public void postDeviceInit(DeviceInfo deviceInfo) {
        sendEvent(EventBusBean.EVENT_TYPE_INIT_SUCCESS, deviceInfo);
    }

    public void postGlucoseAboveUpperLimit(float glucose) {
        sendEvent(EventBusBean.EVENT_TYPE_ALARM_ABOVE_UPPER_LIMIT, glucose);
    }

    public void postGlucoseBelowLowerLimit(float glucose) {
        sendEvent(EventBusBean.EVENT_TYPE_ALARM_BELOW_LOWER_LIMIT, glucose);
    }

    public void postReadHistoryProgress(int progress) {
        Log.d(TAG, "postReadHistoryProgress(): progress = " + progress);
        sendEvent(EventBusBean.EVENT_TYPE_READ_HISTORY_PROGRESS, progress);
    }

    public void postReadHistoryStart() {
        sendEvent(EventBusBean.EVENT_TYPE_READ_HISTORY_START, null);
    }

    public void postWorking() {
        sendEvent(EventBusBean.EVENT_TYPE_CGM_WORKING);
    }

    public void postCurrentData(CGMData data) {
        sendEvent(EventBusBean.EVENT_TYPE_CGM_CURRENT_GLUCOSE, data);
    }

    public void postHistoryData(List<CGMData> historyData) {
        sendEvent(EventBusBean.EVENT_TYPE_CGM_HISTORTY_GLUCOSE, historyData);
    }

    public void postDeviceError() {
        sendEvent(EventBusBean.EVENT_TYPE_ALARM_DEVICE_ERROR);
    }

    public void postDeviceLowPower() {
        sendEvent(EventBusBean.EVENT_TYPE_ALARM_LOW_POWER);
    }

    public void postDeviceExpire() {
        // Uses a literal tag instead of an EventBusBean constant, so subscribers must compare
        // against the same literal.
        sendEvent(144);
    }

    public void postDeviceInitFail() {
        sendEvent(EventBusBean.EVENT_TYPE_ALARM_DEVICE_INIT_FAIL);
    }

    public void postDeviceRestart() {
        sendEvent(EventBusBean.EVENT_TYPE_ALARM_DEVICE_POWER_OFF);
    }

    public void postDeviceInfo(int deviceRunningTime) {
        sendEvent(EventBusBean.EVENT_TYPE_CGM_DEVICE_INFO, deviceRunningTime);
    }

    public void postExpireTime(long expireTime) {
        // Also a literal tag; the expiry time is the long payload.
        sendEvent(26, expireTime);
    }

    public void postDeviceBindSuccess() {
        sendEvent(EventBusBean.EVENT_TYPE_DEVICE_BIND_SUCCESS);
    }

    private void sendEvent(int tag) {
        sendEvent(tag, null);
    }

    private void sendEvent(int tag, Object data) {
        // A null payload selects the two-argument constructor, so events without data, including
        // postReadHistoryStart, never receive a data field.
        EventBusBean bean = (data == null) ? new EventBusBean(tag, mDevice) : new EventBusBean(tag, mDevice, data);
        EventBus.getDefault().post(bean);
    }

}
