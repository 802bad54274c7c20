/*
 * Posts a single status-bar notification that opens HomeAct when tapped, and registers its channel
 * first so it can be shown. All calls share one application Context, one channel ID and one
 * notification ID. Because of that, each new notification replaces the one already shown.
 */
package com.renlera.cgm.module.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.renlera.cgm.MainApplication;
import com.renlera.cgm.R;
import com.renlera.cgm.module.home.HomeAct;

public class NotificationHelper {
    private static final String CHANNEL_ID = "cgm_notify";
    private static final int NOTIFICATION_ID = 1;
    /**
     * Captured once when the class loads, so MainApplication.getContext() must already return a
     * Context by the first use.
     */
    private static Context context = MainApplication.getContext();

    public static void showNotification(String title, String message) {
        // Runs on every call; the platform keeps a single channel per ID, so repeat registration
        // does not add channels.
        createNotificationChannel(context);

        Intent intent = new Intent(context, HomeAct.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing HomeAct to the front and removes activities
        // above it, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and UPDATE_CURRENT make every call reuse one PendingIntent and refresh
        // its Intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The constant ID makes this update or replace the previous notification rather than
        // adding another.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private static void createNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "SCGM血糖提醒", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("当前血糖异常,请及时关注");

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

}
