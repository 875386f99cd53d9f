/*
 * Button click handler for a ConfirmDialog5 that calls the dialog's confirmListener, if set, with
 * which 0, and then dismisses the dialog.
 */
package com.fenterex;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog5 dialog;

    ConfirmClickListener(ConfirmDialog5 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DialogInterface.OnClickListener confirmListener = dialog.confirmListener;
        if (confirmListener != null) {
            confirmListener.onClick(dialog, 0);
        }
        // Runs even when no listener is set.
        dialog.dismiss();
    }
}
