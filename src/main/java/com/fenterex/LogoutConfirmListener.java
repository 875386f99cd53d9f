/*
 * Click handler for the logout dialog: it closes the dialog, then logs out the activity it was
 * given through the core singleton.
 */
package com.fenterex;

import android.app.Activity;

import com.fenterex.lib.core.LSCore;

final class LogoutConfirmListener
implements MessageDialog.DialogClickListener {
    final Activity activity;

    LogoutConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogClick(MessageDialog messageDialog) {
        messageDialog.dismiss();
        LSCore.getInstance().logout(this.activity);
    }
}
