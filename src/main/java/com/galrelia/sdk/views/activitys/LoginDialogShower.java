/*
 * Lazily creates the activity's ActionTestDialog in its loginCallback field and shows it only when
 * it is not already showing, so repeated calls reuse one dialog.
 */
package com.galrelia.sdk.views.activitys;

import com.galrelia.sdk.ActionTestDialog;

public final class LoginDialogShower {
    public final LoginActivity activity;
    public LoginDialogShower(LoginActivity activity) {
        this.activity = activity;
    }

    public final void showDialog() {
        if (activity.loginCallback == null) {
            activity.loginCallback = new ActionTestDialog(activity);
        }
        if (!activity.loginCallback.isShowing()) {
            activity.loginCallback.show();
        }
    }
}
