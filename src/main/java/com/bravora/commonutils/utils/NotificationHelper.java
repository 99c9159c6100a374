package com.bravora.commonutils.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The download notifications (app update and other builds): a builder per id on the channel
 * "download", showing and cancelling them.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "download";

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null
                && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * A builder for the notification with the id, with the app's icon.
     */
    public Notification.Builder createBuilder(Context context, int id) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        return builder.setSmallIcon(context.getApplicationInfo().icon).setOnlyAlertOnce(true);
    }

    public void showNotification(int id, Notification.Builder builder) {
        if (manager != null) {
            manager.notify(id, builder.build());
        }
    }

    public void cancelNotification(int id) {
        if (manager != null) {
            manager.cancel(id);
        }
    }

    public void cancel(int id) {
        cancelNotification(id);
    }
}
