package com.fenterex;

import android.content.DialogInterface;
import android.view.View;

final class DialogButtonClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    DialogButtonClickListener(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        ConfirmDialog confirmDialog = this.dialog;
        final DialogInterface.OnClickListener negativeListener = confirmDialog.negativeListener;
        if (negativeListener != null) {
            negativeListener.onClick(confirmDialog, 0);
        }
        this.dialog.dismiss();
    }
}
