/*
 * A single static call that registers the low-importance "default" channel on Android 8 and later
 * and does nothing on older versions.
 */
package com.lannovel.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the notification channels the library posts on: "default", used by UploadService.
 */
public class BaseNotificationChannelManager {

    public static void createChannels(Context context) {
        // Channels exist from Android 8; before that notifications need none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not change its importance, so
            // repeated calls leave it as it is; IMPORTANCE_LOW posts without sound.
            manager.createNotificationChannel(new NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_LOW));
        }
    }
}
