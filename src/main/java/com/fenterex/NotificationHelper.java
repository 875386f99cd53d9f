/*
 * Posts and updates a single progress notification under fixed id 2, so each call replaces the
 * previous one. On API 26 and later it creates the low-importance channel on first use. The
 * notification opens the given intent and auto-cancels only when an intent is passed. The
 * NotificationManager is fetched once and cached.
 */
package com.fenterex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.decoder.StringDecoder;

public final class NotificationHelper
extends ContextWrapper {
    public static final String CHANNEL_ID = StringDecoder.decode(new byte[0], new byte[0]);
    public static final String CHANNEL_NAME = StringDecoder.decode(new byte[0], new byte[0]);
    private NotificationManager notificationManager;

    /**
     * Progress is out of 100, so pass a percentage; 45 shows a bar 45% full.
     */
    public final void updateProgress(String title, String content, int progress, Intent intent) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates the channel only if it is missing, so repeated calls reuse it.
            if (this.getNotificationManager().getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                this.getNotificationManager().createNotificationChannel(notificationChannel);
            }
            Notification.Builder channelBuilder = new Notification.Builder(this, CHANNEL_ID).setContentTitle(title).setContentText(content).setSmallIcon(this.getApplicationInfo().icon).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), this.getApplicationInfo().icon)).setProgress(100, progress, false).setNumber(1);
            // Without an intent there is nothing to open on tap, so the notification stays until
            // replaced.
            boolean autoCancel = intent != null;
            builder = channelBuilder.setAutoCancel(autoCancel);
            if (intent != null) {
                // Request code 0 with FLAG_UPDATE_CURRENT makes each call update the extras of the
                // same PendingIntent. FLAG_IMMUTABLE meets the mutability rule of API 31 and
                // later.
                builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        } else {
            // Channels do not exist before API 26, so this builder has none and no badge number.
            builder = new Notification.Builder(this).setContentTitle(title).setContentText(content).setSmallIcon(this.getApplicationInfo().icon).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), this.getApplicationInfo().icon)).setProgress(100, progress, false);
            boolean autoCancel = intent != null;
            builder = builder.setAutoCancel(autoCancel);
            if (intent != null) {
                builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        Notification notification = builder.build();
        this.getNotificationManager().notify(2, notification);
    }

    public NotificationHelper(Context context) {
        super(context);
    }

    /**
     * Looked up on first use and reused afterwards.
     */
    private NotificationManager getNotificationManager() {
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager)this.getSystemService(StringDecoder.decode(new byte[0], new byte[0]));
        }
        return this.notificationManager;
    }

}
