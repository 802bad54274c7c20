/*
 * Static helpers with no shared state: one reads the wall-clock time, and the other checks whether
 * the active network is connected.
 */
package com.renlera.cgm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's clock and the network state.
 */
public class NetWorkUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of any active network both count as not
        // connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
