/*
 * Finishes the activity after 5 minutes without a successful scan, so the camera is not left
 * running. The delayed finish is posted on the main looper: onResume and onActivity restart the
 * countdown, while onPause and shutdown cancel it.
 */
package com.zxing.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 无操作一段时间后关闭扫码界面，以免相机一直开着
 */
public final class InactivityTimer {
    /**
     * 5 minutes = 300,000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        this.finishTask = activity::finish;
    }

    /** 有操作（扫到码）时重新计时 */
    public void onActivity() {
        // Removing first keeps at most one finish pending, so each call restarts the full 5-minute
        // countdown.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        // A paused activity is never finished by the timer; onResume starts a new countdown.
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
