/*
 * Runnable that logs under the controller's tag and then finishes the owner's activity, so closing
 * can be posted or deferred.
 */
package com.galrelia.sdk;

import android.util.Log;

import com.welvinix.sdk.XpJni;

public final class FinishTask implements Runnable {
    public final ScanController owner;

    public FinishTask(ScanController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Log.d(ScanController.TAG, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        owner.activity.finish();
    }
}
