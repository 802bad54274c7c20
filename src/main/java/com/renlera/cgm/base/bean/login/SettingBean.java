/*
 * Wraps a single settings object and prints it in toString. The field is named userCenterConfig,
 * but its type is the whole UserSettings, not the inner UserCenterConfig.
 */
package com.renlera.cgm.base.bean.login;

import com.renlera.cgm.base.bean.settings.UserSettings;

public class SettingBean {

    private UserSettings userCenterConfig;

    public UserSettings getUserCenterConfig() {
        return userCenterConfig;
    }

    public void setUserCenterConfig(UserSettings userCenterConfig) {
        this.userCenterConfig = userCenterConfig;
    }


    @Override
    public String toString() {
        return "SettingBean{" +
                "userCenterConfig=" + userCenterConfig +
                '}';
    }
}
