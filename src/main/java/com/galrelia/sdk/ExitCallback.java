package com.galrelia.sdk;

import android.util.Log;

import com.welvinix.sdk.XpJni;

public final class ExitCallback implements SwListener {
    public final ActivityHolder owner;

    public ExitCallback(ActivityHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onOpen() {
        if (owner.exiting) {
            Log.d(ActivityHolder.TAG, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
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
        owner.showMessage(ExitDialog.buildMessage(owner.activity,
                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) + e.getMessage());
    }
}
