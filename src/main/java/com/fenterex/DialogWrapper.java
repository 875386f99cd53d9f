/*
 * Adapts an Android Dialog to JsBridge2.ContentViewController by forwarding show and dismiss to
 * it.
 */
package com.fenterex;

import android.app.Dialog;

final class DialogWrapper implements JsBridge2.ContentViewController {
    final Dialog dialog;

    DialogWrapper(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void dismiss() {
        this.dialog.dismiss();
    }

    @Override
    public final void show() {
        this.dialog.show();
    }

    @Override
    public final void setCancelable2(int code) {
        // Code 1 makes the dialog non-cancelable; any other value makes it cancelable.
        this.dialog.setCancelable(code != 1);
    }
}
