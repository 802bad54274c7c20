/*
 * Holds the glucose alert settings for the settings screen. It reads and writes them on the
 * instance returned by UserSettings.getInstance() and uploads the whole object through the
 * repository after every change. It also converts between mmol/L, the unit limits are stored in,
 * and mg/dL when Settings.isMmol is false. Finally, it parses picker option text back into
 * numbers.
 */
package com.renlera.cgm.module.user.cgm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.bean.settings.UserSettings;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;
import com.renlera.cgm.utils.Settings;
import com.renlera.cgm.utils.Tools;

public class CGMSettingsViewModel extends BaseViewModel<RepositoryImpl> {
    private String TAG = CGMSettingsViewModel.class.getSimpleName();

    private UserSettings mSettings;
    // 记录用户选择的血糖单位.
    private String mGlucoseUnit;

    public CGMSettingsViewModel(Application application) {
        super(application);
        // Every getter and setter below works on this one settings instance.
        mSettings = UserSettings.getInstance();
    }

    public LiveData<Resource<Object>> uploadSettings(UserSettings settings) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.setOneTag("uploadSettings");
        return getRepository().uploadSettings(settings, builder);
    }

    /**
     * Uploads the full settings object, not just the field that changed.
     */
    public LiveData<Resource<Object>> uploadSettings() {
        return uploadSettings(mSettings);
    }

    /**
     * @describe 根据当前设置的单位返回对应的血糖值（ mg/dl或mmol/l）.
     */
    public float getGlucoseValue(float val) {
        // In mmol mode a stored value passes through unchanged; otherwise it goes through
        // mmolToMgdl.
        if (Settings.isMmol()) {
            return val;
        } else {
            return Tools.mmolToMgdl(val);
        }
    }

    /**
     * @describe 获取毫摩尔值.
     */
    public float getMmolValue(float val) {
        float val_mmol;
        // The inverse of getGlucoseValue: a number read in the active unit becomes mmol/L for
        // storage.
        if (Settings.isMmol()) {
            val_mmol = val;
        } else {
            val_mmol = Tools.mgdlToMmol(val);
        }
        Log.d(TAG, "val_mmol :" + val_mmol + "," + val);
        return val_mmol;
    }

    /**
     * @describe 设置血糖的单位.
     */
    public void setGlucoseUnit(String unit) {
        // Cached here so getGlucoseUnit returns the new unit at once.
        mGlucoseUnit = unit;
        // 记录当前用户传入的血糖单位.

        mSettings.getUserCenterConfig().setUnit(unit);
        uploadSettings();
    }

    /**
     * @describe 设置血糖提醒开关.
     */
    public void setRemindSwitchStatus(boolean status) {
        mSettings.getUserCenterConfig().setBloodSugarSwitch(status);
        uploadSettings();
    }

    /**
     * @describe 设置最大血糖提醒.
     */
    public void setGlucoseUpper(float glucoseUpper) {

        mSettings.getUserCenterConfig().getBloodSugarConfig().setSuperiorLimit(glucoseUpper);
        uploadSettings();
    }

    /**
     * @describe 设置最小血糖提醒.
     */
    public void setGlucoseLower(float glucoseLower) {

        mSettings.getUserCenterConfig().getBloodSugarConfig().setLowerLimit(glucoseLower);
        uploadSettings();
    }

    /**
     * @describe 设置血糖提醒频率.
     */

    public void setNotifyInterval(int interval) {
        mSettings.getUserCenterConfig().getBloodSugarConfig().setNotifyInterval(interval);
        uploadSettings();
    }

    /**
     * @describe 获取血糖单位.
     */
    public String getGlucoseUnit() {
        // The unit is read from the settings only while nothing is cached, then reused until
        // setGlucoseUnit replaces it.
        if (TextUtils.isEmpty(mGlucoseUnit)) {
            mGlucoseUnit = mSettings.getUserCenterConfig().getUnit();
        }
        return mGlucoseUnit;
    }

    public String getTimeUnit(Context context) {
        return context.getString(R.string.minute);
    }

    public float getGlucoseNoUnit(String str) {
        // The text must contain the current unit, whose position marks where the number ends;
        // without it indexOf gives -1 and substring throws. A decimal comma becomes a dot before
        // parsing, so "7,8" followed by the unit yields 7.8.
        int index = str.indexOf(getGlucoseUnit());
        float result = Float.valueOf(str.substring(0, index).replace(",", "."));
        Log.d(TAG, str + "," + result);
        return result;
    }

    public int getTimeNoUnit(Context context, String str) {
        // Parses the part before the localized minute string as an integer, e.g. 30 followed by
        // that string gives 30. A text without the minute string makes substring throw.
        return Integer.valueOf(str.substring(0, str.indexOf(getTimeUnit(context))));
    }

    /**
     * @describe 获取血糖提醒开关状态.
     */
    public boolean getRemindSwitchStatus() {
        return mSettings.getUserCenterConfig().getBloodSugarSwitch();
    }

    /**
     * @describe 获取最大血糖提醒.
     */
    public float getGlucoseUpper() {
        return mSettings.getUserCenterConfig().getBloodSugarConfig().getSuperiorLimit();
    }

    /**
     * @describe 获取最小血糖提醒.
     */
    public float getGlucoseLower() {
        return mSettings.getUserCenterConfig().getBloodSugarConfig().getLowerLimit();
    }

    /**
     * @describe 获取血糖提醒频率.
     */
    public int getNotifyInterval() {
        return mSettings.getUserCenterConfig().getBloodSugarConfig().getNotifyInterval();
    }
}
