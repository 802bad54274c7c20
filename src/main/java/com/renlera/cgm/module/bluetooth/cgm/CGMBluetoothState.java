package com.renlera.cgm.module.bluetooth.cgm;

/**
 * 蓝牙状态
 */
public enum CGMBluetoothState {
    /**
     * 蓝牙正在连接
     */
    BLUETOOTH_STATE_CONNECTING,

    /**
     * 蓝牙已断开连接
     */
    BLUETOOTH_STATE_DISCONNECTED,

    /**
     * 蓝牙已连接
     */
    BLUETOOTH_STATE_CONNECTED
}
