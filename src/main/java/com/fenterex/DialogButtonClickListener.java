/*
 * Click handler that calls the ConfirmDialog5's cancelListener, if one is set, and then dismisses
 * that dialog.
 */
package com.fenterex;

import android.content.DialogInterface;
import android.view.View;

final class DialogButtonClickListener implements View.OnClickListener {
    final ConfirmDialog5 dialog;

    DialogButtonClickListener(final ConfirmDialog5 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        ConfirmDialog5 confirmDialog = this.dialog;
        final DialogInterface.OnClickListener negativeListener = confirmDialog.cancelListener;
        if (negativeListener != null) {
            // The listener gets the dialog itself and the fixed value 0 as its arguments.
            negativeListener.onClick(confirmDialog, 0);
        }
        // The dialog is dismissed even when no listener is set, and only after the listener has
        // returned.
        this.dialog.dismiss();
    }
}
