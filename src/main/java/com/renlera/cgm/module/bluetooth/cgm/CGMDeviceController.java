/*
 * Tracks one sensor's Bluetooth connection state and sensor lifecycle state, and turns Bluetooth
 * callbacks into app-wide events. The lifecycle state comes from the DeviceInfo start and expiry
 * timestamps compared with NetWorkUtils.currentTimeMillis(). Each connection callback first
 * updates both states and then posts an event through the CGMEventBus created in setDevice.
 * setDevice must run before any on* callback, because every callback dereferences that bus. A
 * successful connection registers the controller with CGMProtocolService, and a disconnect or
 * destory unregisters it.
 */
package com.renlera.cgm.module.bluetooth.cgm;

import android.util.Log;

import com.renlera.cgm.base.bean.device.DeviceInfo;
import com.renlera.cgm.module.connect.bean.CGMBleDevice;
import com.renlera.cgm.utils.NetWorkUtils;

public class CGMDeviceController extends CGMBluetoothController {

    private static final String TAG = "---CGMDeviceController";
    /**
     * May be null when the manager creates this controller before its service binding completes;
     * the manager injects it later through setProtocolService.
     */
    private CGMProtocolService  mProtocolService;
    private CGMBluetoothState   mBluetoothState;
    private CGMDeviceState      mCGMState;

    /**
     * Stays null until setDevice is called; every state callback below posts through it without a
     * null check.
     */
    private CGMEventBus mEventBus;
    private DeviceInfo  mDeviceInfo;


    protected CGMDeviceController(CGMProtocolService protocolService, DeviceInfo deviceInfo) {
        mProtocolService = protocolService;
        mDeviceInfo = deviceInfo;
        // Runs after mDeviceInfo is assigned, because both isExpire and isInitialize read its
        // timestamps.
        initState();
    }

    @Override
    protected void destory() {
        // The superclass teardown runs first, then the controller leaves the protocol service so
        // it receives no further protocol traffic.
        super.destory();
        destoryProtocolService();
    }

    @Override
    public void setDevice(CGMBleDevice device) {
        super.setDevice(device);
        // Each attached device gets a fresh bus, so events name the device passed here.
        mEventBus = new CGMEventBus(device);
    }

    public void setProtocolService(CGMProtocolService protocolService) {
        mProtocolService = protocolService;
    }

    private void createProtocolService() {
        Log.d(TAG, "createProtocolService(): mProtocolService = " + mProtocolService);
        Log.d(TAG, "createProtocolService(): mBluetoothState = " + mBluetoothState
                + ", mCGMState = " + mCGMState + ", mDeviceInfo = " + mDeviceInfo);

        // With no service yet, nothing is registered, and a service injected later is not
        // registered until the next successful connection.
        if (mProtocolService != null) {
            mProtocolService.addCGMDevice(this);
        }
    }

    private void destoryProtocolService() {
        Log.d(TAG, "destoryProtocolService(): if (1) = " + (mProtocolService != null));
        if (mProtocolService != null) {
            mProtocolService.destoryCGMDevice(this);
        }
    }

    public CGMEventBus getCGMEvent() {
        return mEventBus;
    }

    /**
     * 返回传感器设备Code
     */
    public String getDeviceCode() {
        return mDeviceInfo.getDeviceCode();
    }

    /**
     * 蓝牙广播名称：BECGM****、
     */
    public String getName() {
        return mDeviceInfo.getName();
    }

    /**
     * 设备Code截取后6位
     */
    public String getDeviceCodeShort() {
        String deviceCode = mDeviceInfo.getDeviceCode();
        // Keeps the last six characters, e.g. "ABCDEF123456" gives "123456"; a code shorter than
        // six characters makes substring throw StringIndexOutOfBoundsException.
        return deviceCode.substring(deviceCode.length() - 6);
    }

    /**
     * 获取蓝牙连接状态
     */
    @Override
    public CGMBluetoothState getBluetoothState() {
        return mBluetoothState;
    }

    /**
     * 获取传感状态
     */
    @Override
    public CGMDeviceState getCGMState() {
        return mCGMState;
    }


    private void setBluetoothState(CGMBluetoothState state) {
        mBluetoothState = state;
    }

    private void setCGMState(CGMDeviceState state) {
        mCGMState = state;
    }

    /**
     * 初始化蓝牙状态及传感器状态
     */
    private void initState() {
        mBluetoothState = CGMBluetoothState.BLUETOOTH_STATE_DISCONNECTED;

        boolean expire = isExpire();
        boolean initialize = isInitialize();
        Log.d(TAG, "initState(): expire = " + expire + ", initialize = " + initialize);
        // Expiry wins over initializing here, whereas the callbacks test initializing first: at 30
        // running minutes past the expiry time, this gives EXPIRED but onConnectingState gives
        // INITIALIZING.
        mCGMState = expire ? CGMDeviceState.CGM_STATE_EXPIRED : initialize ? CGMDeviceState.CGM_STATE_INITIALIZING : CGMDeviceState.CGM_STATE_READING;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * 设备是否初始化中
     */
    public boolean isInitialize() {
        // Sixty minutes or fewer counts as initializing, including the boundary value 60 and
        // negative values when the start time is in the future.
        return getDeviceRunningTime() <= 60;
    }

    /**
     * 设备是否过期
     */
    public boolean isExpire() {
        return NetWorkUtils.currentTimeMillis() >= mDeviceInfo.getExpireAtMs();
    }

    /**
     * 设备运行时间（分钟）
     */
    public int getDeviceRunningTime() {
        // Converts the current milliseconds to whole minutes (truncated) and subtracts the start
        // minute, e.g. 7,200,000 ms is 120 min, and a start of 30 gives 90.
        return (int) (NetWorkUtils.currentTimeMillis() / 1000 / 60 - mDeviceInfo.getUseAtMin());
    }

    public boolean isBinding() {
        if (mProtocolService != null) {
            // Reports the stored binding flag only while a protocol service is set; otherwise the
            // result is always false.
            return mDeviceInfo.isBinding();
        }
        return false;
    }

    /**
     * 正在连接中
     */
    @Override
    public void onConnectingState() {
        setBluetoothState(CGMBluetoothState.BLUETOOTH_STATE_CONNECTING);
        Log.d(TAG, "onConnectingState(): deviceCode = " + mDeviceInfo.getDeviceCode());

        // Same order as the other callbacks: initializing, then expired, then reading as the
        // default while history is read.
        if (isInitialize()) {
            setCGMState(CGMDeviceState.CGM_STATE_INITIALIZING);
        } else if (isExpire()) {
            setCGMState(CGMDeviceState.CGM_STATE_EXPIRED);
        } else {
            setCGMState(CGMDeviceState.CGM_STATE_READING);
        }

        mEventBus.postConnecting();
    }

    /**
     * 连接设备成功
     */
    @Override
    public void onConnectSuccessState() {
        Log.d(TAG, "onConnectSuccessState(): deviceCode = " + mDeviceInfo.getDeviceCode());
        setBluetoothState(CGMBluetoothState.BLUETOOTH_STATE_CONNECTED);

        if (isInitialize()) {
            setCGMState(CGMDeviceState.CGM_STATE_INITIALIZING);
        } else if (isExpire()) {
            setCGMState(CGMDeviceState.CGM_STATE_EXPIRED);
        } else {
            setCGMState(CGMDeviceState.CGM_STATE_READING);
        }

        // The event is posted before registration, so subscribers see CONNECTED before any
        // protocol activity starts.
        mEventBus.postConnected();
        createProtocolService();
    }

    /**
     * 连接已断开
     */
    @Override
    public void onDisconnectedState() {
        setBluetoothState(CGMBluetoothState.BLUETOOTH_STATE_DISCONNECTED);
        Log.d(TAG, "onDisconnectedState(): deviceCode = " + mDeviceInfo.getDeviceCode());

        if (isInitialize()) {
            setCGMState(CGMDeviceState.CGM_STATE_INITIALIZING);
        } else if (isExpire()) {
            setCGMState(CGMDeviceState.CGM_STATE_EXPIRED);
        } else {
            setCGMState(CGMDeviceState.CGM_STATE_READING);
        }

        mEventBus.postDisConnected();
        // Unregisters on every disconnect; a later onConnectSuccessState registers the controller
        // again.
        destoryProtocolService();
    }

    /**
     * 连接超时
     */
    @Override
    public void onConnectTimeout() {
        // Posts the CLEAR_BT_CACHE event type and leaves both states unchanged.
        mEventBus.postConnectTimeout();
    }

    /**
     * 传感器初始化中
     */
    @Override
    public void onInitializingState(int countDown) {
        setCGMState(CGMDeviceState.CGM_STATE_INITIALIZING);
        mEventBus.postDeviceInitializing(countDown);
    }

    /**
     * 传感器读取历史中
     */
    @Override
    public void onReadingState(int progress) {
        if (isInitialize()) {
            setCGMState(CGMDeviceState.CGM_STATE_INITIALIZING);
        } else if (isExpire()) {
            setCGMState(CGMDeviceState.CGM_STATE_EXPIRED);
        } else {
            setCGMState(CGMDeviceState.CGM_STATE_READING);
        }

        mEventBus.postReadHistoryProgress(progress);
    }

    /**
     * 传感器数据上报中
     */
    @Override
    public void onWorkingState() {

        if (isInitialize()) {
            setCGMState(CGMDeviceState.CGM_STATE_INITIALIZING);
        } else if (isExpire()) {
            setCGMState(CGMDeviceState.CGM_STATE_EXPIRED);
        } else {
            // WORKING is set only when the sensor is neither initializing nor expired; the working
            // event is posted in every case.
            setCGMState(CGMDeviceState.CGM_STATE_WORKING);
        }

        mEventBus.postWorking();
    }

    /**
     * 传感器Code过期
     */
    @Override
    public void onExpiredState() {
        setCGMState(CGMDeviceState.CGM_STATE_EXPIRED);
        mEventBus.postDeviceExpire();
    }


    @Override
    public String toString() {
        return "CGMDeviceController{" +
                "mProtocolService=" + mProtocolService +
                ", mBluetoothState=" + mBluetoothState +
                ", mCGMState=" + mCGMState +
                ", mEventBus=" + mEventBus +
                ", mDeviceInfo=" + mDeviceInfo +
                '}';
    }

    public String toDebugString() {
        return "CGMDeviceController {" +
                ", mBluetoothState=" + mBluetoothState +
                ", mCGMState=" + mCGMState +
                ", mDeviceInfo=" + mDeviceInfo +
                ", isExpire=" + isExpire() +
                ", isInitialize=" + isInitialize();
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj.getClass() != getClass()) {
            return false;
        }

        CGMDeviceController deviceController = (CGMDeviceController) obj;
        // Two controllers are equal when their device codes match ignoring case, so list removal
        // by equals finds a controller with the same code.
        return getDeviceCode().equalsIgnoreCase(deviceController.getDeviceCode());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public CGMProtocolService getProtocolService() {
        return mProtocolService;
    }
}
