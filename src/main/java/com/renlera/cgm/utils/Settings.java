/*
 * Keeps app-wide settings and per-device sync records behind static getters and setters over two
 * key-value caches. Route, language, user and update info go to ACache. The calibration switch,
 * device aliases and per-user, per-device flash and integrity records go to MCache, the records as
 * JSON strings. Those records are keyed as mobile:deviceCode:suffix, and several entry points fill
 * an empty mobile from the stored user. Glucose limits, unit and notify interval are read through
 * the UserSettings singleton, and getSign builds an MD5 request signature from a timestamp.
 */
package com.renlera.cgm.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson2.JSONObject;
import com.renlera.cgm.MainApplication;
import com.renlera.cgm.base.bean.UpdateBean;
import com.renlera.cgm.base.bean.login.UserInfoBean;
import com.renlera.cgm.base.bean.login.UserInfoRespBean;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.module.bluetooth.bean.ClientIntegrityBean;
import com.renlera.cgm.module.bluetooth.bean.FlashBean;
import com.renlera.cgm.module.language.LanguageType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class Settings {
    private static final String TAG = "---Settings";

    public static final String KEY_SETTINGS = "settings";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_IS_FIRST_INSTALL = "is_first_install";
    public static final String KEY_UPDATE_APK_INFO = "update_apk_info";
    public static final String KEY_AREA_CODE = "select_area_code";

    /**
     * Shared by the flash and integrity methods to turn beans into the JSON strings stored in
     * MCache and back; one Gson instance can be used from several threads.
     */
    private static final Gson gson = new Gson();

    public static String KEY_ROUTE = "route";

    public static String KEY_GLUCOSE_UNIT = "glucose_unit";

    public static String KEY_GLUCOSE_REMIND_SWITCH_KEY = "glucose_remind_switch";
    public static String GLUCOSE_UPPER_KEY = "glucose_upper";
    public static String GLUCOSE_LOWER_KEY = "glucose_lower";
    public static String KEY_FINGER_BLOOD_CALIBRATION_SWICH = "finger_blood_calibration_swich";
    public static final String GLUCOSE_UNIT_MMOL = "mmol/L";
    public static final String GLUCOSE_UNIT_MGDL = "mg/dL";
    /**
     * Multiplying an mmol/L value by this factor gives mg/dL, e.g. 5.5 mmol/L × 18 = 99 mg/dL.
     */
    public static final float MMOL_TO_MGDL = 18.0f;

    public static final float GLUCOSE_VALUE_LOW = 2.2f;
    public static final float GLUCOSE_VALUE_HEIGHT = 25f;

    public static final float ELECTRICITY_VALUE_LOW = 0f;
    public static final float ELECTRICITY_VALUE_HEIGHT = 25f;
    /**
     * Per the unit note, 50 here stands for 0.5 nA.
     */
    public static final float ELECTRICITY_VALUE_LOW_THRESHOLD_IN_001_NA = 50f; // unit 0.01nA
    public static final int LOW_POWER_VALUE = 1900;

    public static final String DEFAULT_AREA_CODE = "86";

    private static final String SIGN_MD5_KEY = "YOUR_SIGN_KEY";
    public static final int DEVICE_INIT_TIME = 60;

    /**
     * MD5 校验key
     */
    public static String getToken() {
        return "YOUR_API_TOKEN";
    }

    /**
     * 获取当前线路
     */
    public static int getRouteIndex() {
        // Returns index 0 when no route has been stored.
        return ACache.get().getAsInt(KEY_ROUTE, 0);
    }

    public static void setRouteIndex(int routeIndex) {
        ACache.get().put(KEY_ROUTE, routeIndex);
    }

    public static LanguageType getLanguage() {
        // The TypeToken supplies the target type for reading the stored LanguageType back.
        LanguageType language = (LanguageType) ACache.get().getAsObject(KEY_LANGUAGE, new TypeToken<LanguageType>() {
        }.getType());
        if (language == null) {
            // With nothing stored, falls back to the first supported language. The fallback is not
            // written back, so the lookup repeats on each call until setLanguage runs.
            language = LanguageType.getSupportLanguages(MainApplication.getContext()).get(0);
        }
        return language;
    }

    public static void setLanguage(LanguageType language) {
        ACache.get().put(KEY_LANGUAGE, language);
    }

    public static UserInfoBean getUser() {
        // Reads what setUser stored under "user_info"; getFlashBean treats a null result as no
        // stored user.
        return (UserInfoBean) ACache.get().getAsObject("user_info", new TypeToken<UserInfoBean>() {
        }.getType());
    }

    public static void setUser(UserInfoRespBean resp) {
        // Stores only the info part of the response, under the same key getUser reads.
        ACache.get().put("user_info", resp.getInfo());
    }

    public static UpdateBean getUpdateInfo() {

        UpdateBean data = (UpdateBean) ACache.get().getAsObject(KEY_UPDATE_APK_INFO, new TypeToken<UpdateBean>() {
        }.getType());

        return data;
    }

    public static void setUpdateInfo(UpdateBean data) {
        ACache.get().put(KEY_UPDATE_APK_INFO, data);
    }

    /**
     * 血糖正常范围下限
     */
    public static float getGlucoseLowerLimit() {
        // Walks the UserSettings config on every call with nothing cached here; the upper limit,
        // unit and notify interval below use the same chain.
        return UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig().getLowerLimit();
    }

    /**
     * 血糖正常范围上限
     */
    public static float getGlucoseSuperiorLimit() {
        return UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig().getSuperiorLimit();
    }

    /**
     * 血糖卡片显示单位
     */
    public static String getGlucoseUnit() {
        return UserSettings.getInstance().getUserCenterConfig().getUnit();
    }

    /**
     * 获取通知调度间隔
     */
    public static int getGlucoseNotifyInterval() {
        return UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig().getNotifyInterval();
    }

    public static boolean isMmol() {
        // Exact string match, so any unit other than "mmol/L", including "mg/dL", yields false.
        return getGlucoseUnit().equals(GLUCOSE_UNIT_MMOL);
    }

    public static boolean isFingerBooldCalibrationOn() {
        // Reads false until the switch has been set.
        return MCache.get().getAsBoolean(KEY_FINGER_BLOOD_CALIBRATION_SWICH, false);
    }

    public static void setFingerBooldCalibrationSwitch(boolean isOn) {
        MCache.get().put(KEY_FINGER_BLOOD_CALIBRATION_SWICH, isOn);
    }

    public static void setDeviceAlias(String deviceCode, String alias) {
        if(TextUtils.isEmpty(deviceCode)) {
            return;
        }
        // The raw device code is the key, with no prefix, so aliases share MCache's key space with
        // its other entries. An empty code is skipped because it would make an empty key.
        MCache.get().put(deviceCode, alias);
    }

    public static String getDeviceAlias(String deviceCode) {
        return MCache.get().getAsString(deviceCode);
    }


    public static FlashBean getFlashBean(String mobile, String deviceCode) {
        // An empty mobile is replaced by the stored user's mobile, or by "" when no user is
        // stored, which yields a key such as ":D01:flash-bean".
        if(StringUtils.isEmpty(mobile)) {
            UserInfoBean userInfo = getUser();
            if(userInfo != null) {
                mobile = userInfo.getMobile();
            } else {
                mobile = "";
            }
        }
        // Checked after the mobile lookup, so an empty device code still calls getUser before
        // returning null.
        if(StringUtils.isEmpty(deviceCode)) {
            return null;
        }
        // For mobile "m1" and device "D01" the key is "m1:D01:flash-bean". setFlashBean writes and
        // clearDataIntegrity removes keys of the same form.
        String key = mobile + ":" + deviceCode + ":flash-bean";
        String value = MCache.getInstance().getAsString(key);
        // A missing or empty entry means no flash record has been saved for this user and device.
        if(StringUtils.isEmpty(value)) {
            return null;
        } else {
            FlashBean flashBean = gson.fromJson(value, FlashBean.class);
            return flashBean;
        }
    }

    public static FlashBean getFlashBean(String deviceCode) {
        return getFlashBean(null, deviceCode);
    }

    public static void setFlashBean(String mobile, String deviceCode, long adcTimestamp, String datetime, int index) {
        if(StringUtils.isEmpty(mobile)) {
            // Callers passing an empty mobile need a stored user, because getUser's result is used
            // directly here.
            UserInfoBean userInfo = getUser();
            mobile = userInfo.getMobile();
        }
        if(StringUtils.isEmpty(deviceCode)) {
            return;
        }
        String key = mobile + ":" + deviceCode + ":flash-bean";
        // Builds a fresh bean from the arguments and overwrites any earlier record under this key;
        // nothing is merged.
        FlashBean flashBean = new FlashBean(index, adcTimestamp, datetime, mobile, deviceCode);
        String value = gson.toJson(flashBean);
        MCache.getInstance().put(key, value);
    }

    public static void setFlashBean(String deviceCode, long adcTimestamp, String datetime, int index) {
        setFlashBean(null, deviceCode, adcTimestamp, datetime, index);
    }

    public static void clearDataIntegrity(String deviceCode) {
        // Always uses the stored user's mobile, so only that user's records for the device are
        // cleared.
        UserInfoBean userInfo = getUser();
        String mobile = userInfo.getMobile();
        if(StringUtils.isEmpty(deviceCode)) {
            return;
        }
        // Both records for the device are removed, so later getFlashBean and
        // getClientIntegrityBean calls for it return null until new ones are saved.
        String keyOfFlash = mobile + ":" + deviceCode + ":flash-bean";
        MCache.getInstance().remove(keyOfFlash);
        String keyOfClient = mobile + ":" + deviceCode + ":client-integrity-bean";
        MCache.getInstance().remove(keyOfClient);
    }

    public static ClientIntegrityBean getClientIntegrityBean(String mobile, String deviceCode) {
        if(StringUtils.isEmpty(mobile)) {
            UserInfoBean userInfo = getUser();
            mobile = userInfo.getMobile();
        }
        if(StringUtils.isEmpty(deviceCode)) {
            return null;
        }
        String key = mobile + ":" + deviceCode + ":client-integrity-bean";
        String value = MCache.getInstance().getAsString(key);

        if(StringUtils.isEmpty(value)) {
            return null;
        } else {
            ClientIntegrityBean clientIntegrityBean = gson.fromJson(value, ClientIntegrityBean.class);
            return clientIntegrityBean;
        }
    }

    public static ClientIntegrityBean getClientIntegrityBean(String deviceCode) {
        return getClientIntegrityBean(null, deviceCode);
    }

    public static void setClientIntegrityBean(ClientIntegrityBean clientIntegrityBean) {
        // The key comes from the bean's own mobile and device code. Those fields must be set for
        // the record to land where getClientIntegrityBean(mobile, deviceCode) looks.
        String key = clientIntegrityBean.getMobile() + ":" + clientIntegrityBean.getDeviceCode() + ":client-integrity-bean";
        String value = gson.toJson(clientIntegrityBean);
        MCache.getInstance().put(key, value);
    }

    /**
     * 添加一范围
     */
    public static void updateClientIntegrityBeanAddRange(String mobile, String deviceCode, List<Long> leftRanges, List<Long> rightRanges, long endTimestamp) {
        // Both range lists are read for this log before any check, so callers must pass non-null
        // lists.
        Log.d(TAG, "updateClientIntegrityBeanAddRange(): deviceCode = " + deviceCode
                + ", newLeftList = " + leftRanges.size()
                + ", newRightList = " + rightRanges.size());

        // The mobile is used as given, with no fallback to the stored user.
        String key = mobile + ":" + deviceCode + ":client-integrity-bean";
        String value = MCache.getInstance().getAsString(key);
        ClientIntegrityBean clientIntegrityBean = null;
        // Without a stored record nothing is created, so ranges can only be added after
        // setClientIntegrityBean has saved one.
        if (StringUtils.isEmpty(value)) {
            return;
        } else {
            // Parsed with fastjson2 but written back with Gson below, so the bean's JSON must read
            // the same way in both libraries.
            clientIntegrityBean = JSONObject.parseObject(value, ClientIntegrityBean.class);
        }

        //新增范围
        List<Long> leftList = clientIntegrityBean.getLeftTimestampInMinutesList();
        List<Long> rightList = clientIntegrityBean.getRightTimestampInMinutesList();
        // The two lists form pairs, left[i] with right[i], so the added lists need equal length to
        // keep pairs aligned. E.g. stored [100] and [130] plus [200] and [260] give [100, 200] and
        // [130, 260]. Only leftRanges is checked for empty.
        if (leftRanges != null && !leftRanges.isEmpty()) {
            leftList.addAll(leftRanges);
            rightList.addAll(rightRanges);

        }

        //赋值
        clientIntegrityBean.setLeftTimestampInMinutesList(leftList);
        clientIntegrityBean.setRightTimestampInMinutesList(rightList);
        // The end timestamp is replaced even when no ranges were added.
        clientIntegrityBean.setEndTimestampInMinutes(endTimestamp);

        value = gson.toJson(clientIntegrityBean);
        MCache.getInstance().put(key, value);
    }

    /**
     * 移除一范围
     *
     * @param ranges     //范围都进行移除
     */
    public static void updateClientIntegrityBeanRemoveRange(String mobile, String deviceCode, long ranges) {
        // As in getClientIntegrityBean, an empty mobile needs a stored user.
        if (StringUtils.isEmpty(mobile)) {
            UserInfoBean userInfo = getUser();
            mobile = userInfo.getMobile();
        }
        if (StringUtils.isEmpty(deviceCode)) {
            return;
        }

        //获取集合
        String key = mobile + ":" + deviceCode + ":client-integrity-bean";
        String value = MCache.getInstance().getAsString(key);

        ClientIntegrityBean clientIntegrityBean = null;
        // Nothing is stored, so there is nothing to remove from.
        if (StringUtils.isEmpty(value)) {
            return;
        } else {
            clientIntegrityBean =  JSONObject.parseObject(value, ClientIntegrityBean.class);
        }

        List<Long> leftList = clientIntegrityBean.getLeftTimestampInMinutesList();
        List<Long> rightList = clientIntegrityBean.getRightTimestampInMinutesList();
        // Returning on an empty list also keeps the size - 1 capacities below from going negative.
        if (leftList.isEmpty()) {
            return;
        }

        List<Long> leftNewList = new ArrayList<>(leftList.size() - 1);
        List<Long> rightNewList = new ArrayList<>(leftList.size() - 1);
        // Drops every pair whose left value equals ranges, duplicates included, and keeps the rest
        // in order. E.g. left [100, 200, 100], right [130, 260, 150] and ranges 100 leave [200]
        // and [260]. rightList must be at least as long as leftList.
        for (int i = 0; i < leftList.size(); i++) {
            long left = leftList.get(i);
            long right = rightList.get(i);
            if (left != ranges) {
                leftNewList.add(left);
                rightNewList.add(right);
            }
        }
        //赋值
        clientIntegrityBean.setLeftTimestampInMinutesList(leftNewList);
        clientIntegrityBean.setRightTimestampInMinutesList(rightNewList);

        // The end timestamp is left as stored, and the record is rewritten even when no pair
        // matched.
        value = gson.toJson(clientIntegrityBean);
        MCache.getInstance().put(key, value);

    }

    public static void updateClientIntegrityBeanRemoveRange(String deviceCode, long ranges) {
        updateClientIntegrityBeanRemoveRange(null, deviceCode, ranges);
    }



    /**
     * Concatenates SIGN_MD5_KEY, the timestamp in decimal, the token and a fixed suffix with no
     * separators, then hashes the UTF-8 bytes with MD5.
     */
    public static String getSign(long timestamp) {
        String data = String.format("%s%d%s%s", SIGN_MD5_KEY, timestamp, Settings.getToken(), "renlera_app_release");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints negative bytes as their unsigned value, so
                // the 16 digest bytes always give 32 lowercase hex characters, e.g. 0x0a becomes
                // "0a" and -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


}
