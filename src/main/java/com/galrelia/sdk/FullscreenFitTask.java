/*
 * Runnable that stretches a WebPageDialog's window to the full display size in pixels, read from
 * the dialog context's display metrics.
 */
package com.galrelia.sdk;

import android.app.Dialog;
import android.view.Window;

import com.galrelia.sdk.views.weidgets.WebPageDialog;

public final class FullscreenFitTask implements Runnable {
    public final WebPageDialog dialog;

    public FullscreenFitTask(WebPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Dialog current = this.dialog;
        Window window = current.getWindow();
        // A dialog without a window is left alone.
        if (window != null) {
            int widthPixels = current.getContext().getResources().getDisplayMetrics().widthPixels;
            int heightPixels = current.getContext().getResources().getDisplayMetrics().heightPixels;
            // setLayout is only called when width or height differs, so a window that already
            // fills the display is not touched again.
            if (widthPixels != window.getAttributes().width || heightPixels != window.getAttributes().height) {
                window.setLayout(widthPixels, heightPixels);
            }

        }
    }
}
