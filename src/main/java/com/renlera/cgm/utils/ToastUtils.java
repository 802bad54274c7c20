/*
 * Shows plain and custom-view toasts from any thread by posting the work to the main looper. One
 * static reference per kind tracks the toast on screen, so a new toast cancels the previous one of
 * the same kind. A delayed task clears the reference after the toast's expected duration, but only
 * if no newer toast has replaced it; hide2 cancels the custom toast early.
 */
package com.renlera.cgm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.R;

/**
 * Toast工具类
 */
public class ToastUtils {

    private static volatile Toast currentToast;
    private static volatile Toast currentCustomToast;
    /**
     * Captured once when the class loads, unlike getAppContext, which reads MainApplication on
     * each call; only showToastInSubThread uses it.
     */
    private static Context context = MainApplication.getContext();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        // Posting keeps toast calls and every read and write of currentToast on the main thread,
        // so callers may run on any thread.
        MAIN_HANDLER.post(() -> {
            if (currentToast != null) {
                currentToast.cancel();
            }

            final Toast toast = Toast.makeText(getAppContext(), msg, duration);
            currentToast = toast;
            currentToast.show();

            // 显示结束后清理引用
            MAIN_HANDLER.postDelayed(() -> {
                // The identity check keeps an older toast's cleanup from clearing a newer toast's
                // reference. For LENGTH_SHORT the clear runs after 2000 + 100 = 2100 ms.
                if (currentToast == toast) {
                    currentToast = null;
                }
            }, getDurationMillis(duration) + 100);
        });
    }

    /**
     * 显示toast
     */
    public static void show(String msg) {
        showToast(msg);
    }

    public static void showToastInSubThread(String msg) {
        // Shares currentToast with showToast, so each cancels the other's toast, but it posts no
        // delayed clear, so the reference stays until the next toast replaces it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (currentToast == null) {
                currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                currentToast.show();
            } else {
                currentToast.cancel();
                currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                currentToast.show();
            }
        });
    }

    public static void show2(View view, String msg) {
        MAIN_HANDLER.post(() -> {
            // The caller's view becomes the toast body, and its tv_toast text is set only when
            // that view contains one.
            TextView tvToast = view.findViewById(R.id.tv_toast);
            if (tvToast != null) {
                tvToast.setText(msg);
            }

            if (currentCustomToast != null) {
                currentCustomToast.cancel();
            }

            final Toast toast = new Toast(getAppContext());
            currentCustomToast = toast;
            currentCustomToast.setDuration(Toast.LENGTH_LONG);
            currentCustomToast.setView(view);
            currentCustomToast.setGravity(Gravity.CENTER, 0, 0);
            currentCustomToast.show();

            // 显示结束后清理引用
            MAIN_HANDLER.postDelayed(() -> {
                // Cleared after 3500 + 100 = 3600 ms, unless a later show2 or hide2 has already
                // replaced or cleared it.
                if (currentCustomToast == toast) {
                    currentCustomToast = null;
                }
            }, getDurationMillis(Toast.LENGTH_LONG) + 100);
        });
    }

    public static void hide2() {
        // Posts to the main looper like show2, so it runs after any show2 posted before it.
        MAIN_HANDLER.post(() -> {
            if (currentCustomToast != null) {
                currentCustomToast.cancel();
                currentCustomToast = null;
            }
        });
    }

    /**
     * 获取应用上下文
     */
    private static Context getAppContext() {
        return MainApplication.getContext();
    }

    /**
     * 根据Toast时长获取毫秒数
     */
    private static int getDurationMillis(int duration) {
        // Any value other than LENGTH_LONG, LENGTH_SHORT included, maps to 2000 ms.
        return duration == Toast.LENGTH_LONG ? 3500 : 2000;
    }
}
