/*
 * Closes the owning ScanController's activity when the dialog is cancelled, so cancelling the
 * dialog also leaves that screen.
 */
package com.galrelia.sdk;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final ScanController owner;

    public CancelDismissListener(ScanController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.activity.finish();
    }
}
