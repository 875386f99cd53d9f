/*
 * Listener that ties a ScanController to another component's lifecycle: opening closes the owner's
 * activity if a finish is pending, and errors are shown through the owner.
 */
package com.galrelia.sdk;

import android.util.Log;

import com.welvinix.sdk.XpJni;

public final class ExitCallback implements SwListener {
    public final ScanController owner;

    public ExitCallback(ScanController owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onOpen() {
        if (owner.pendingFinish) {
            Log.d(ScanController.TAG, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            owner.activity.finish();
        }
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onError(Exception e) {
        // The shown text is a looked-up string followed directly by e.getMessage(), so an
        // exception without a message appends the word null.
        owner.showError(ExitDialog.getStringRes(owner.activity,
                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) + e.getMessage());
    }
}
