package com.fenterex;

import android.app.Dialog;

final class DismissRunnable implements Runnable {
    @Override
    public final void run() {
        this.dialog.dismiss();
    }

    DismissRunnable(WebDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    final Dialog dialog;
}
