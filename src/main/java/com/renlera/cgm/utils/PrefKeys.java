/*
 * Central string keys for SharedPreferences entries, grouped by area in nested classes of
 * constants. Alongside the fixed keys, DeviceInit and the two generate methods build keys at run
 * time by joining a device code or base key with a suffix, giving each device its own set of
 * entries. Changing any value here changes where already stored data is looked up, so entries
 * saved under the old key are no longer read.
 */
package com.renlera.cgm.utils;

/**
 * SharedPreferences数据存储的Key常量类
 * 用于统一管理应用中所有SharedPreferences存储的key值
 */
public class PrefKeys {
    
    /**
     * 用户设置相关Key
     */
    public static class UserSettings {
        public static final String USER_TOKEN = "user_token";
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String LOGIN_STATUS = "login_status";
        public static final String REMEMBER_PASSWORD = "remember_password";
    }
    
    /**
     * 应用配置相关Key
     */
    public static class AppConfig {
        public static final String FIRST_LAUNCH = "first_launch";
        public static final String LANGUAGE = "app_language";
        public static final String THEME_MODE = "theme_mode";
        public static final String NOTIFICATION_ENABLED = "notification_enabled";
        public static final String VIBRATE_ENABLED = "vibrate_enabled";
        public static final String SOUND_ENABLED = "sound_enabled";
    }
    
    /**
     * 蓝牙设备相关Key
     */
    public static class Bluetooth {
        public static final String LAST_CONNECTED_DEVICE = "last_connected_device";
        public static final String AUTO_CONNECT = "auto_connect";
        public static final String SCAN_DURATION = "scan_duration";
    }
    
    /**
     * 数据同步相关Key
     */
    public static class DataSync {
        public static final String LAST_SYNC_TIME = "last_sync_time";
        public static final String SYNC_INTERVAL = "sync_interval";
        public static final String SYNC_ENABLED = "sync_enabled";
    }

    /**
     * Alarm keys follow the same lower-case, underscore-separated style as the groups above.
     */
    public static class Alarm {
        public static final String LOW_GLUCOSE_ALARM = "low_glucose_alarm";
        public static final String HIGH_GLUCOSE_ALARM = "high_glucose_alarm";
        public static final String ALARM_REPEAT = "alarm_repeat";
        public static final String ALARM_VOLUME = "alarm_volume";
    }
    
    /**
     * 设备初始化相关Key
     */
    public static class DeviceInit {
        public static String getInitStatusKey(String deviceCode) {
            // Example: device code "A1" gives "A1_isInit", the same string generateDeviceKey("A1",
            // "isInit") returns.
            return deviceCode + "_isInit";
        }

        public static String getInitTimestampKey(String deviceCode) {
            // Example: "A1" gives "A1_initTimestamp", kept apart from the end timestamp key below.
            return deviceCode + "_initTimestamp";
        }

        public static String getInitResultKey(String deviceCode) {
            return deviceCode + "_initResult";
        }

        public static String getInitEndTimestampKey(String deviceCode) {
            return deviceCode + "_initEndTimestamp";
        }
    }
    
    /**
     * 生成设备相关的动态Key
     * @param deviceId 设备编码
     * @param keyType key类型后缀
     * @return 完整的key
     */
    public static String generateDeviceKey(String deviceId, String keyType) {
        // Plain string concatenation, so a null deviceId yields a key beginning with "null_".
        return deviceId + "_" + keyType;
    }
    
    /**
     * 生成带参数的Key
     * @param baseKey 基础key
     * @param param 参数
     * @return 组合后的key
     */
    public static String generateKey(String baseKey, String param) {
        // Example: generateKey("alarm_volume", "x") returns "alarm_volume_x".
        return baseKey + "_" + param;
    }
}
