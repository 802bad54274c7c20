/*
 * Light mode read from shared preferences, defaulting to OFF. A stored name must match a constant
 * exactly, because valueOf throws IllegalArgumentException otherwise.
 */
package com.zxing.camera;

import android.content.SharedPreferences;

/**
 * 闪光模式
 */
public enum FrontLightMode {

    ON,AUTO,OFF;

    private static FrontLightMode parse(String modeString) {
        if(modeString == null) {
            return OFF;
        } else {
            return FrontLightMode.valueOf(modeString);
        }
    }

    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        return FrontLightMode.parse(sharedPrefs.getString("preferences_front_light_mode", OFF.toString()));
    }
}
