package com.fenterex;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

// Gives a dialog shown at zero size its full-screen layout once its decor view is ready.
final class LayoutRunnable implements Runnable {
    final Dialog dialog;

    LayoutRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
