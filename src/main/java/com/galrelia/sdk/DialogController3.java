/*
 * Adapts DismissableDialog to DialogController4. show is skipped once the owning activity is
 * finishing or destroyed, and setProgress makes the dialog non-cancelable only for the value 1.
 */
package com.galrelia.sdk;

public final class DialogController3 implements DialogController4 {
    public final DismissableDialog dialog;

    public DialogController3(DismissableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void dismiss() {
        dialog.dismiss();
    }

    @Override
    public final void show() {
        if (!dialog.activity.isFinishing() && !dialog.activity.isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public final void setProgress(int progress) {
        dialog.setCancelable(progress != 1);
    }
}
