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
     * Every event carries this device so subscribers can tell which sensor sent it.
     */
    public              CGMBleDevice mDevice;

    public CGMEventBus(CGMBleDevice device) {
        mDevice = device;
    }

    public void postConnecting() {
        sendEvent(102);
    }

    public void postConnected() {
        sendEvent(100);
    }

    public void postConnectTimeout() {
        sendEvent(32);
    }

    public void postDisConnected() {
        sendEvent(104);
    }

    public void postReadingTimeouted() {
        // This uses the same tag as read-history progress. Subscribers can tell a timeout apart
        // only by the value -1.
        sendEvent(10, -1);
    }

    public void postDeviceInitializing(int countDown) {
        Log.d(TAG, "postDeviceInitializing " + countDown);
        sendEvent(121, countDown);
    }

    public void postDeviceInit(DeviceInfo deviceInfo) {
        sendEvent(29, deviceInfo);
    }

    public void postGlucoseAboveUpperLimit(float glucose) {
        sendEvent(140, glucose);
    }

    public void postGlucoseBelowLowerLimit(float glucose) {
        sendEvent(141, glucose);
    }

    public void postReadHistoryProgress(int progress) {
        Log.d(TAG, "postReadHistoryProgress(): progress = " + progress);
        sendEvent(10, progress);
    }

    public void postReadHistoryStart() {
        // Passing null here produces the same event as an event with no payload.
        sendEvent(8, null);
    }

    public void postWorking() {
        sendEvent(125);
    }

    public void postCurrentData(CGMData data) {
        sendEvent(122, data);
    }

    public void postHistoryData(List<CGMData> historyData) {
        sendEvent(123, historyData);
    }

    public void postDeviceError() {
        sendEvent(142);
    }

    public void postDeviceLowPower() {
        sendEvent(143);
    }

    public void postDeviceExpire() {
        sendEvent(144);
    }

    public void postDeviceInitFail() {
        sendEvent(146);
    }

    public void postDeviceRestart() {
        sendEvent(145);
    }

    public void postDeviceInfo(int deviceRunningTime) {
        sendEvent(124, deviceRunningTime);
    }

    public void postExpireTime(long expireTime) {
        sendEvent(26, expireTime);
    }

    public void postDeviceBindSuccess() {
        sendEvent(211);
    }

    private void sendEvent(int tag) {
        sendEvent(tag, null);
    }

    private void sendEvent(int tag, Object data) {
        // A null payload uses the two-argument bean, so subscribers cannot distinguish "no data"
        // from "null data". All events go through the default EventBus.
        EventBusBean bean = (data == null) ? new EventBusBean(tag, mDevice) : new EventBusBean(tag, mDevice, data);
        EventBus.getDefault().post(bean);
    }

}
