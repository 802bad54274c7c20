/*
 * Keeps one shared instance, created on first use, around the private "cgm_prefs" preferences
 * file. Values are stored per device under keys that PrefKeys.DeviceInit builds from the device
 * code. Each setter writes with apply, so the disk write runs in the background while the getters
 * see the new value at once.
 */
package com.renlera.cgm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlera.cgm.MainApplication;

/**
 * Sensor initialisation state per device code, under the PrefKeys.DeviceInit keys.
 */
public class PrefManager {

    private static PrefManager sInstance;
    private final SharedPreferences preferences;

    private PrefManager(Context context) {
        preferences = context.getSharedPreferences("cgm_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized void init() {
        // Calling init again replaces the instance. MainApplication.getContext must already return
        // a context here.
        sInstance = new PrefManager(MainApplication.getContext());
    }

    public static synchronized PrefManager getInstance() {
        // Created lazily, so callers need not call init themselves.
        if (sInstance == null) {
            init();
        }
        return sInstance;
    }

    public void setDeviceInitStatus(String deviceCode, boolean initialized) {
        preferences.edit().putBoolean(PrefKeys.DeviceInit.getInitStatusKey(deviceCode), initialized).apply();
    }

    public boolean getDeviceInitStatus(String deviceCode) {
        // A device that was never marked reads as not initialised, and its two timestamps read 0.
        return preferences.getBoolean(PrefKeys.DeviceInit.getInitStatusKey(deviceCode), false);
    }

    public void setDeviceInitTimestamp(String deviceCode, long timestamp) {
        preferences.edit().putLong(PrefKeys.DeviceInit.getInitTimestampKey(deviceCode), timestamp).apply();
    }

    public long getDeviceInitTimestamp(String deviceCode) {
        return preferences.getLong(PrefKeys.DeviceInit.getInitTimestampKey(deviceCode), 0);
    }

    public void setDeviceInitEndTimestamp(String deviceCode, long timestamp) {
        preferences.edit().putLong(PrefKeys.DeviceInit.getInitEndTimestampKey(deviceCode), timestamp).apply();
    }

    public long getDeviceInitEndTimestamp(String deviceCode) {
        return preferences.getLong(PrefKeys.DeviceInit.getInitEndTimestampKey(deviceCode), 0);
    }
}
