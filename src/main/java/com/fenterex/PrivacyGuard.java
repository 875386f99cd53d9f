package com.fenterex;

import android.content.Context;

import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;

/**
 * Before the player agreed to the privacy policy nothing of the SDK runs: logout and exit then happen at once,
 * without the SDK's own steps, and the guard reports them handled.
 */
public final class PrivacyGuard {

    public static boolean check(Context context, Runnable action) {
        if (PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)) {
            return false;
        }
        action.run();
        return true;
    }
}
