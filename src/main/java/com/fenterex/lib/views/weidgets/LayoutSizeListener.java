/*
 * Layout listener that keeps an EmbeddedWebDialog's window at the display's full pixel width and
 * height, reapplying that size after any layout pass where the window's stored size differs.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

final class LayoutSizeListener implements View.OnLayoutChangeListener {

    final EmbeddedWebDialog dialog;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Dialog target = this.dialog;
        Window wi = target.getWindow();
        if (wi != null) {
            int width = target.getContext().getResources().getDisplayMetrics().widthPixels;
            int height = target.getContext().getResources().getDisplayMetrics().heightPixels;
            int newWidth = width;
            int newHeight = height;
            // Resizes only on a mismatch, for example after rotation swaps widthPixels and
            // heightPixels, so repeated passes at the same size leave the window alone.
            if (newWidth != wi.getAttributes().width || newHeight != wi.getAttributes().height) {
                wi.setLayout(newWidth, newHeight);
            }
        }
    }

    LayoutSizeListener(EmbeddedWebDialog dialog) {
        this.dialog = dialog;
    }
}
