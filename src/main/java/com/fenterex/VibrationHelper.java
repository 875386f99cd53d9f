/*
 * Gives short vibration feedback that stays off until enable() is called. The constructor also
 * routes the activity's volume keys to the music stream.
 */
package com.fenterex;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.strings.StringDecoder;

public final class VibrationHelper {

    private final Context context;

    private boolean enabled = false;

    /**
     * Only the application context is kept, so the helper does not hold a reference to the
     * activity itself.
     */
    public VibrationHelper(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.context = activity.getApplicationContext();
    }

    public void enable() {
        this.enabled = true;
    }

    /**
     * Vibrates for 200 ms. The service looked up by the decoded name is cast to Vibrator before
     * use.
     */
    public synchronized void vibrate2() {
        if (this.enabled) {
            ((Vibrator) this.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).vibrate(200);
        }
    }
}
