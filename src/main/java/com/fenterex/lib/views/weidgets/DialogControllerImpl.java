/*
 * Adapts a FullScreenWebDialog to the JsBridge2.ContentViewController interface so page script can
 * show it, dismiss it or change whether it can be cancelled; show and dismiss act only when the
 * dialog's current showing state calls for it.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.JsBridge2;

final class DialogControllerImpl implements JsBridge2.ContentViewController {
    final FullScreenWebDialog dialog;

    DialogControllerImpl(FullScreenWebDialog fullScreenWebDialog) {
        this.dialog = fullScreenWebDialog;
    }

    @Override
    final public void dismiss() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    final public void setCancelable2(int i) {
        // An argument of 1 makes the dialog non-cancelable; any other value, including 0 or
        // negatives, makes it cancelable.
        this.dialog.setCancelable(i != 1);
    }

    @Override
    final public void show() {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
