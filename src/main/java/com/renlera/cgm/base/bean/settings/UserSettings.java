/*
 * Keeps the user's settings as one process-wide instance. It is loaded from MCache on the first
 * getInstance and saved back as Gson JSON under the key "settings". Every setter in
 * UserCenterConfig and BloodSugarConfig, and the outer setOtherConfig and setUserCenterConfig,
 * calls saveSettingsToCache, which writes the current singleton rather than the object being
 * changed. Getters fill in defaults for empty or missing values. The token, sign and nowTimestamp
 * setters and OtherConfig.setNeedReport change state without saving.
 */
package com.renlera.cgm.base.bean.settings;

import android.text.TextUtils;
import android.util.Log;

import com.renlera.cgm.utils.MCache;
import com.google.gson.Gson;

public class UserSettings {

    private static final String TAG = "---UserSettings";

    private static Gson GSON = new Gson();
    /**
     * getInstance sets this lazily and clean clears it. getSettingsByCache reads it without
     * setting it, so calling that method before getInstance, or after clean, throws a
     * NullPointerException.
     */
    private static MCache M_CACHE;
    private static UserSettings INSTANCE;

    private OtherConfig otherConfig;
    private UserCenterConfig userCenterConfig;

    public class UserCenterConfig {
        /**
         * These defaults apply to objects built with new, and the getters also fall back to
         * "mmol/L" or "on" when the stored value is empty.
         */
        private String unit = "mmol/L";
        private String offlineNotifySwitch = "on";
        private String bloodSugarSwitch = "on";
        private BloodSugarConfig bloodSugarConfig;


        /**
         * Each setter saves the whole singleton even when this config is not yet attached to it.
         * In toggleGlucoseUnit that means the old state is saved four times before the new config
         * is attached.
         */
        public void setUnit(String unit) {
            this.unit = unit;
            saveSettingsToCache();
        }

        public String getUnit() {
            if (TextUtils.isEmpty(unit)) return "mmol/L";
            return unit;
        }

        public void setBloodSugarSwitch(String bloodSugarSwitch) {
            this.bloodSugarSwitch = bloodSugarSwitch;
            saveSettingsToCache();
        }

        public void setBloodSugarSwitch(boolean bloodSugarSwitch) {
            this.bloodSugarSwitch = bloodSugarSwitch ? "on" : "off";
            saveSettingsToCache();
        }

        /**
         * An empty value is written back into the field as "on", which the other getters do not
         * do, and any value other than "on" reads as false.
         */
        public boolean getBloodSugarSwitch() {
            if (TextUtils.isEmpty(bloodSugarSwitch))
                bloodSugarSwitch = "on";
            return "on".equals(bloodSugarSwitch);
        }

        public void setOfflineNotifySwitch(String offlineNotifySwitch) {
            this.offlineNotifySwitch = offlineNotifySwitch;
            saveSettingsToCache();
        }

        public String getOfflineNotifySwitch() {
            if (TextUtils.isEmpty(offlineNotifySwitch)) return "on";
            return offlineNotifySwitch;
        }


        public void setBloodSugarConfig(BloodSugarConfig bloodSugarConfig) {
            this.bloodSugarConfig = bloodSugarConfig;
            saveSettingsToCache();
        }

        /**
         * A default config is created on the first read but is not saved until some setter runs.
         */
        public BloodSugarConfig getBloodSugarConfig() {
            if (bloodSugarConfig == null) {
                bloodSugarConfig = new BloodSugarConfig();
            }
            return bloodSugarConfig;
        }

        @Override
        public String toString() {
            return "UserCenterConfig{" +
                    "unit='" + unit + '\'' +
                    ", bloodSugarSwitch='" + bloodSugarSwitch + '\'' +
                    ", offlineNotifySwitch='" + offlineNotifySwitch + '\'' +
                    ", bloodSugarConfig=" + bloodSugarConfig +
                    '}';
        }
    }

    public class BloodSugarConfig {

        /**
         * The defaults cover the whole day with an interval of 10, and the setters store values as
         * given with no range or ordering checks.
         */
        private String startTime = "00:00";

        private String endTime = "23:59";

        private int notifyInterval = 10;

        private float lowerLimit = 4.4f;

        private float superiorLimit = 11.1f;

        public void setStartTime(String startTime) {
            this.startTime = startTime;
            saveSettingsToCache();
        }

        public String getStartTime() {
            return startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
            saveSettingsToCache();
        }

        public String getEndTime() {
            return endTime;
        }

        public void setSuperiorLimit(float superiorLimit) {
            this.superiorLimit = superiorLimit;
            saveSettingsToCache();
        }

        public float getSuperiorLimit() {
            return superiorLimit;
        }

        public void setLowerLimit(float lowerLimit) {
            this.lowerLimit = lowerLimit;
            saveSettingsToCache();
        }

        public float getLowerLimit() {
            return lowerLimit;
        }

        public void setNotifyInterval(int notifyInterval) {
            this.notifyInterval = notifyInterval;
            saveSettingsToCache();
        }

        public int getNotifyInterval() {
            return notifyInterval;
        }

        @Override
        public String toString() {
            return "BloodSugarConfig{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", superiorLimit=" + superiorLimit +
                    ", lowerLimit=" + lowerLimit +
                    ", notifyInterval=" + notifyInterval +
                    '}';
        }
    }

    /**
     * The lookup order is the existing instance, then the cached JSON, then a fresh default
     * object.
     */
    public static UserSettings getInstance() {
        if (M_CACHE == null) {
            M_CACHE = MCache.get();
        }
        if (INSTANCE == null) {
            INSTANCE = getSettingsByCache();
            if (INSTANCE == null) INSTANCE = new UserSettings();
        }
        return INSTANCE;
    }

    /**
     * This instance method clears static state, so the next getInstance reloads from the cache.
     */
    public void clean() {
        INSTANCE = null;
        M_CACHE = null;
    }

    /**
     * getInstance runs first, which also sets M_CACHE before the put.
     */
    public static void saveSettingsToCache() {
        String data = GSON.toJson(getInstance());
        M_CACHE.put("settings", data);
    }

    public static UserSettings getSettingsByCache() {
        String data = M_CACHE.getAsString("settings");
        // Returning null makes getInstance fall back to a new default instance.
        if (TextUtils.isEmpty(data)) return null;
        return GSON.fromJson(data, UserSettings.class);
    }

    public void setOtherConfig(OtherConfig otherConfig) {
        this.otherConfig = otherConfig;
        saveSettingsToCache();
    }

    public OtherConfig getOtherConfig() {
        return otherConfig;
    }

    public void setUserCenterConfig(UserCenterConfig userCenterConfig) {
        Log.d(TAG, "setUserCenterConfig(): userCenterConfig = " + userCenterConfig);
        this.userCenterConfig = userCenterConfig;
        saveSettingsToCache();
    }

    public UserCenterConfig getUserCenterConfig() {
        if (userCenterConfig == null) {
            userCenterConfig = new UserCenterConfig();
        }
        return userCenterConfig;
    }

    /**
     * "mmol/L" becomes "mg/dL", and any other unit, including "mg/dL", becomes "mmol/L". The
     * switches are copied, and the same BloodSugarConfig object is shared with the new config, so
     * its limits are not converted.
     */
    public void toggleGlucoseUnit() {
        UserCenterConfig userCenterConfig = getUserCenterConfig();
        UserCenterConfig config = new UserCenterConfig();
        String newUnit = "mmol/L".equals(userCenterConfig.getUnit())
                ? "mg/dL"
                : "mmol/L";
        config.setUnit(newUnit);
        config.setBloodSugarSwitch(userCenterConfig.getBloodSugarSwitch());
        config.setOfflineNotifySwitch(userCenterConfig.getOfflineNotifySwitch());
        config.setBloodSugarConfig(userCenterConfig.getBloodSugarConfig());
        Log.d(TAG, "toggleGlucoseUnit(): after unit = " + newUnit);
        this.setUserCenterConfig(config);
    }

    /**
     * This makes this object the singleton and persists it right away.
     */
    public void set() {
        INSTANCE = this;
        saveSettingsToCache();
    }

    /**
     * token, sign and nowTimestamp are saved only when some other setter triggers a save, and Gson
     * leaves them out while they are null.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    private Long nowTimestamp;

    public Long getNowTimestamp() {
        return nowTimestamp;
    }

    public void setNowTimestamp(Long nowTimestamp) {
        this.nowTimestamp = nowTimestamp;
    }

    /**
     * user setting item
     */
    public class OtherConfig {
        private String needReport;

        /**
         * Both this method and isNeedReport are true only for the exact string "yes", so null or
         * any other value gives false.
         */
        public boolean getNeedReport() {
            return "yes".equals(needReport);
        }

        public boolean isNeedReport() {
            return "yes".equals(needReport);
        }

        /**
         * Unlike the other setters, this one does not call saveSettingsToCache.
         */
        public void setNeedReport(String needReport) {
            this.needReport = needReport;
        }
    }


    @Override
    public String toString() {
        // token, sign and nowTimestamp are left out of this text.
        return "UserSettingsBean{" +
                "otherConfig=" + otherConfig +
                ", userCenterConfig=" + userCenterConfig +
                '}';
    }
}
