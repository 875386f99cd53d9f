/*
 * Resizes the dialog's window to the display's full pixel width and height each time it runs, and
 * does nothing while the window is null.
 */
package com.fenterex.lib.views.weidgets;

import android.view.Window;

final class DialogResizer implements Runnable {
    final EmbeddedWebDialog dialog;

    @Override
    public final void run() {
        Window window = dialog.getWindow();
        if (window != null) {
            int width = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
            int height = dialog.getContext().getResources().getDisplayMetrics().heightPixels;

            // The window is compared first so setLayout, and the relayout it causes, is skipped
            // when the size already matches.
            if (width != window.getAttributes().width || height != window.getAttributes().height) {
                window.setLayout(width, height);
            }
        }
    }

    DialogResizer(EmbeddedWebDialog dialog) {
        this.dialog = dialog;
    }
}
