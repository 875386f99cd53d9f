/*
 * Manages a delayed callback for an activity. start registers powerStateReceiver once, then
 * reschedules callback on a Handler depending on the paused flag.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;

import com.welvinix.sdk.XpJni;

public final class ScanContext {
    public boolean paused;
    public boolean registered = false;
    public final Activity activity;
    public final Runnable callback;
    public final PowerStateReceiver powerStateReceiver;
    public final Handler handler;

    public ScanContext(Activity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
        this.powerStateReceiver = new PowerStateReceiver(this);
        // new Handler() binds to the Looper of the constructing thread, so the object must be
        // built on a thread that has one, such as the main thread.
        this.handler = new Handler();
    }

    // Watches the battery; on battery the scan screen closes after five idle minutes.
    public final void start() {
        // The registered flag keeps repeated start calls from registering the same receiver twice.
        if (!registered) {
            activity.registerReceiver(powerStateReceiver, new IntentFilter(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            registered = true;
        }
        // Clears any pending callback, so each start restarts the 300000 ms countdown, or leaves
        // none pending when not paused.
        handler.removeCallbacksAndMessages(null);
        if (paused) {
            handler.postDelayed(callback, 300000L);
        }
    }
}
