/*
 * When a broadcast's action matches the string from XpJni.oOoOo00Oo0Oo, reads an int extra and
 * posts a DelayedRestartTask to scanContext.handler.
 */
package com.galrelia.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvinix.sdk.XpJni;

public final class PowerStateReceiver extends BroadcastReceiver {
    public final ScanContext scanContext;

    public PowerStateReceiver(ScanContext holder) {
        this.scanContext = holder;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
            // A missing extra defaults to -1, so it counts the same as zero: the flag is true.
            boolean isPowerDisconnected = intent.getIntExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -1) <= 0;
            this.scanContext.handler.post(new DelayedRestartTask(this, isPowerDisconnected));
        }
    }
}
