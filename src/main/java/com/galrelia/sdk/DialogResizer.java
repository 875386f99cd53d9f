/*
 * Layout listener that keeps a WebPageDialog's window stretched to the full display width and
 * height each time the observed view lays out.
 */
package com.galrelia.sdk;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.galrelia.sdk.views.weidgets.WebPageDialog;

public final class DialogResizer implements View.OnLayoutChangeListener {
    public final WebPageDialog dialog;

    public DialogResizer(WebPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Dialog dialog = this.dialog;
        Window win = dialog.getWindow();
        // A dialog without a window is left alone.
        if (win != null) {
            int newWidth = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
            int newHeight = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            // setLayout runs only when a dimension differs, so a layout pass caused by the resize
            // itself does not resize the window again.
            if (newWidth != win.getAttributes().width || newHeight != win.getAttributes().height) {
                win.setLayout(newWidth, newHeight);
            }
        }
    }
}
