package com.renlera.cgm.module.bluetooth.cgm;

/**
 * 蓝牙传感器状态回调
 */
interface CGMDeviceStateCallback {

    /**
     * 正在连接中
     */
    void onConnectingState();

    /**
     * 连接设备成功
     */
    void onConnectSuccessState();

    /**
     * 连接已断开
     */
    void onDisconnectedState();

    /**
     * 获取蓝牙连接状态
     */
    CGMBluetoothState getBluetoothState();

    /**
     * 获取传感状态
     */
    CGMDeviceState getCGMState();

    /**
     * 传感器初始化中
     */
    void onInitializingState(int countDown);

    /**
     * 传感器读取历史中
     */
    void onReadingState(int progress);

    /**
     * 传感器数据上报中
     */
    void onWorkingState();

    /**
     * 传感器Code过期
     */
    void onExpiredState();

}
