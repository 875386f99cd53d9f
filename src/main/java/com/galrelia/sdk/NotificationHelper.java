/*
 * Posts one progress notification for the app and rebuilds it on every call. showNotification gets
 * the notification manager from a lazily cached getter. On Android O and later it first creates a
 * low-importance channel if none with CHANNEL_ID exists. It then fills in title, text, app icon
 * and a progress bar out of 100. Every post uses id 2, so each call replaces the previous
 * notification instead of adding one.
 */
package com.galrelia.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.welvinix.sdk.XpJni;

public final class NotificationHelper extends ContextWrapper {
    public static final String CHANNEL_ID = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String CHANNEL_NAME = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    
    /**
     * Filled in by getNotificationManager on first use and reused afterwards.
     */
    public NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
    }

    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        return notificationManager;
    }

    /**
     * progress is drawn against a fixed maximum of 100 as a determinate bar. With an intent, a tap
     * opens it as an activity and the notification clears itself; without one, the notification
     * stays and does nothing on tap.
     */
    public final void showNotification(String title, String message, int progress, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when missing, so a channel that already exists keeps its
            // original name and importance.
            if (getNotificationManager().getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(
                        CHANNEL_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_LOW
                );
                getNotificationManager().createNotificationChannel(channel);
            }
            Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID);
            builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(getApplicationInfo().icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon))
                .setProgress(100, progress, false)
                .setNumber(1)
                .setAutoCancel(intent != null);
            if (intent != null) {
                // Request code 0 with FLAG_UPDATE_CURRENT makes successive calls share one
                // PendingIntent for matching intents and refresh its extras; FLAG_IMMUTABLE is
                // added on this path only.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
                builder.setContentIntent(pendingIntent);
            }

            Notification notification = builder.build();
            getNotificationManager().notify(2, notification);
            return;
        }

        // Pre-O path: same content but with no channel and no setNumber, and its PendingIntent is
        // created without FLAG_IMMUTABLE.
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(getApplicationInfo().icon)
            .setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon))
            .setProgress(100, progress, false)
            .setAutoCancel(intent != null);
        if (intent != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = builder.build();
        getNotificationManager().notify(2, notification);
    }
}
