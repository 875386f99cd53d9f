package com.galrelia.sdk;

import android.app.Activity;
import android.os.Handler;

public final class ScanContext {
    public boolean paused;
    public boolean registered = false;
    public final Activity activity;
    public final InactivityCallback callback;
    public final PowerStateReceiver powerStateReceiver;
    public final Handler handler;

    public ScanContext(Activity activity, InactivityCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.powerStateReceiver = new PowerStateReceiver(this);
        this.handler = new Handler();
    }
}
