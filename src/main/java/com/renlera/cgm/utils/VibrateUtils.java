/*
 * Vibrates the device for a given number of milliseconds through a Vibrator fetched once from the
 * application context and cached statically; KEY_VIBRATE_DURATION offers a 50 ms default.
 */
package com.renlera.cgm.utils;

import android.content.Context;
import android.os.Vibrator;

import com.renlera.cgm.MainApplication;

/**
 * 震动
 */
public class VibrateUtils {

    /**
     * 震动时长 50ms
     */
    public static final long KEY_VIBRATE_DURATION = 50;

    private static Vibrator mVibrator;

    public static void vibrator(long milliseconds) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) MainApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        mVibrator.vibrate(milliseconds);
    }
}
