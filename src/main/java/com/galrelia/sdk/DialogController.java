/*
 * Adapts a WebDialog2 to DialogController4, with show and dismiss each checking the dialog's
 * current state first.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.weidgets.WebDialog2;

public final class DialogController implements DialogController4 {
    public final WebDialog2 dialog;

    public DialogController(WebDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void dismiss() {
        if (dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public final void show() {
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public final void setProgress(int progress) {
        // A progress of 1 makes the dialog non-cancelable, and any other value, including 0, makes
        // it cancelable again.
        dialog.setCancelable(progress != 1);
    }
}
