/*
 * Routes the scan activity's volume keys to the music stream and keeps the application context
 * rather than the activity; paused starts false.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.media.AudioManager;

import com.galrelia.sdk.views.activitys.ScanActivity;

public final class ScanContext2 {
    public final Context appContext;
    public boolean paused = false;

    public ScanContext2(ScanActivity scanActivity) {
        scanActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.appContext = scanActivity.getApplicationContext();
    }
}
