package com.drabetro.cloud.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Notification channels for the app's notifications.
 */
public class NotificationUtils {

    /**
     * Creates the channel of that id, named by it, on Android 8 and later, where a notification
     * without a channel is not shown; earlier versions need none. Creating an existing channel
     * again changes nothing.
     */
    public static void createNotificationChannel(NotificationManager manager, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
    }
}
