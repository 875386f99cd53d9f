/*
 * Applies one progress value to a FloatingWidget's icon and clamps it to 0–100. While the widget
 * is visible, it switches the icon drawable by whether the value is at the bottom, at the top or
 * between.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class ProgressUpdater implements Runnable {
    public final FloatingWidget task;
    public final int progress;

    public ProgressUpdater(FloatingWidget floatingWidget, int progress) {
        this.task = floatingWidget;
        this.progress = progress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int value = this.progress;
        // Any value at or below 0, such as -5, is shown as 0. One at or above 100, such as 130, is
        // shown as 100.
        if (value <= 0) {
            this.task.icon.setProgress(0);
            if (this.task.visible) {
                this.task.icon.setIconDrawable(ExitDialog.getDrawableId(this.task.icon.getContext(), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
                return;
            }
            return;
        }
        if (value >= 100) {
            this.task.icon.setProgress(100);
            if (this.task.visible) {
                this.task.icon.setIconDrawable(ExitDialog.getDrawableId(this.task.icon.getContext(), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
            }
            FloatingIconView floatingIconView = this.task.icon;
            // Message 2 is sent at most once: it is skipped when there is no handler or one is
            // already queued, so repeated completion updates do not pile up.
            if (floatingIconView.hideHandler == null || floatingIconView.hideHandler.hasMessages(2)) {
                return;
            }
            floatingIconView.hideHandler.sendEmptyMessage(2);
            return;
        }
        this.task.icon.setProgress(value);
        if (this.task.visible) {
            this.task.icon.setIconDrawable(ExitDialog.getDrawableId(this.task.icon.getContext(), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
        }
    }
}
