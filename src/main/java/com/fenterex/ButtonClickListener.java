package com.fenterex;

import android.content.DialogInterface;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final ConfirmDialog5 dialog;

    ButtonClickListener(ConfirmDialog5 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DialogInterface.OnClickListener cancelListener = dialog.cancelListener;
        if (cancelListener != null) {
            cancelListener.onClick(dialog, 0);
        }
        dialog.dismiss();
    }
}
