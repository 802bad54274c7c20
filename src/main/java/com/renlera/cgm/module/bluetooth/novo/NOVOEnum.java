/*
 * Lists the keys NOVOBleConnectHelper uses to store and look up GATT services and characteristics.
 * The constants hold no UUID or value of their own. The mapping from 16-bit IDs to these keys
 * lives only in the helper's constructor, so a new key needs a matching case there before any
 * lookup can succeed.
 */
package com.renlera.cgm.module.bluetooth.novo;

public enum NOVOEnum {
    /**
     * /////////////////////////////////////////////////////////////////////////////////////
     * ////////////////////////////////Service相关////////////////////////////////
     * /////////////////////////////////////////////////////////////////////////////////
     */
    // 通用属性服务, 通用访问服务
    SERVICE_GENERIC_ATTRIBUTE,
    /**
     * The helper maps ID 1800 to this key and ID 1801 to SERVICE_GENERIC_ATTRIBUTE.
     */
    SERVICE_GENERIC_ACCESS,
    // 设备信息服务
    SERVICE_DEVICE_INFORMATION,
    // 连续血糖检测服务
    SERVICE_CONTINUOUS_GLUCOSE_MONITORING,
    // 电量服务
    SERVICE_BATTERY_SERVICE,

    /**
     * /////////////////////////////////////////////////////////////////////////////////
     * ////////////////////////////////Characteristic相关////////////////////////////////
     * /////////////////////////////////////////////////////////////////////////////////
     */
    /**
     * 基本信息服务
     */
    // 服务变化通知
    CHARACTERISTIC_SERVICE_CHANGED,
    /**
     * 只读特性, 设备服务和属性数据库的128位散列
     */
    CHARACTERISTIC_DATABASE_HASH,
    /**
     * 客户端支持的功能
     */
    CHARACTERISTIC_CLIENT_SUPPORTED_FEATURES,

    /**
     * 通用访问服务
     */
    CHARACTERISTIC_DEVICE_NAME,
    CHARACTERISTIC_APPEARANCE,

    /**
     * 设备信息服务
     */
    CHARACTERISTIC_MODEL_NAME,
    CHARACTERISTIC_SERIAL_NUMBER,
    CHARACTERISTIC_HARDWARE_REVISION,
    CHARACTERISTIC_FIRMWARE_REVISION,
    CHARACTERISTIC_SOFTWARE_REVISION,
    CHARACTERISTIC_MANUFACTURER_NAME,

    /**
     * 连续血糖检测服务
     */
    CHARACTERISTIC_CGM_MEASUREMENT,
    CHARACTERISTIC_CGM_FEATURE,
    CHARACTERISTIC_CGM_STATUS,
    /**
     * Grouped here with the CGM keys, but the helper registers it from whichever recognised
     * service exposes ID 2A52.
     */
    CHARACTERISTIC_RECORD_ACCESS_CONTROL_POINT,
    CHARACTERISTIC_CGM_SESSION_START_TIME,
    CHARACTERISTIC_CGM_SESSION_RUN_TIME,
    CHARACTERISTIC_CGM_SPECIFIC_OPS_CONTROL,

    /**
     * 电量
     */
    CHARACTERISTIC_BATTERY_LEVEL
}
