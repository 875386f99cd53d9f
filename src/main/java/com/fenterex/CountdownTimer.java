package com.fenterex;

import android.content.Context;

// The shake watch of the floating progress window.
public final class CountdownTimer extends ShakeDetector {
    public CountdownTimer(Context context) {
        super(context);
    }

    public void cancel() {
        stop();
    }
}
