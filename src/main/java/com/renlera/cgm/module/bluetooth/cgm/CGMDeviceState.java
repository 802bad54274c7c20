package com.renlera.cgm.module.bluetooth.cgm;

/**
 * 蓝牙传感器状态
 */
public enum CGMDeviceState {

    /**
     * 传感器初始化中
     */
    CGM_STATE_INITIALIZING,

    /**
     * 传感器读取历史中
     */
    CGM_STATE_READING,

    /**
     * 传感器数据上报中
     */
    CGM_STATE_WORKING,

    /**
     * 传感器Code过期
     */
    CGM_STATE_EXPIRED;
}
