/*
 * Resizes the ConfirmDialog2 window to a share of the display width chosen by the orientation at
 * the moment it runs. Height and other window attributes are left as they are.
 */
package com.galrelia.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.galrelia.sdk.views.weidgets.ConfirmDialog2;

public final class DialogWidthAdjuster implements Runnable {
    public final ConfirmDialog2 dialog;

    public DialogWidthAdjuster(ConfirmDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Dialog dialog = this.dialog;
        Context context = dialog.getContext();
        int orientation = context.getResources().getConfiguration().orientation;
        // Portrait uses 90% of the screen width, landscape 49%
        double widthRatio = orientation == Configuration.ORIENTATION_PORTRAIT ? 0.9D : 0.49D;
        DisplayMetrics metrics = new DisplayMetrics();
        Window window = dialog.getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Metrics of the default display report width in the current orientation, so the ratio
        // applies to the visible width.
        display.getMetrics(metrics);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // For example, a 1080 px portrait width gives 972 px, and a 2400 px landscape width gives
        // 1176 px. The cast truncates fractions.
        attributes.width = (int)((double)metrics.widthPixels * widthRatio);
        // Writes the edited params back, which is what makes the window take the new width.
        dialog.getWindow().setAttributes(attributes);
    }
}
