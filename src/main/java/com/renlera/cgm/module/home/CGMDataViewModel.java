/*
 * Extends the home view model with glucose limit and unit lookups, which read the UserSettings
 * singleton's user-center config on every call instead of caching values.
 */
package com.renlera.cgm.module.home;

import android.app.Application;

import com.renlera.cgm.base.bean.settings.UserSettings;

public class CGMDataViewModel extends CGMBaseViewModel {

    /**
     * 20 days in milliseconds: 20 × 86,400,000 = 1,728,000,000.
     */
    private final long TWENTY_DAY_OF_MILLIIS = 20 * 24 * 60 * 60 * 1000L;    // 20 天

    public CGMDataViewModel(Application application) {
        super(application);
    }

    /**
     * 获取血糖最低值
     */
    public float getGlucoseLowerLimit() {
        return UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig().getLowerLimit();
    }

    /**
     * 获取血糖最高值
     */
    public float getGlucoseSuperiorLimit() {
        return UserSettings.getInstance().getUserCenterConfig().getBloodSugarConfig().getSuperiorLimit();
    }

    public String getGlucoseUnit() {
        return UserSettings.getInstance().getUserCenterConfig().getUnit();
    }

    public boolean isMmol() {
        // The comparison is an exact, case-sensitive match on the unit string "mmol/L".
        return getGlucoseUnit().equals("mmol/L");
    }

}
