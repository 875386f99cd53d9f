/*
 * Runnable that FloatWindowManager posts to the main thread to attach, or re-attach, the floating
 * ball view with the given layout params.
 */
package com.fenterex;

import android.view.WindowManager;

final class AddViewTask implements Runnable {
    final WindowManager.LayoutParams layoutParams;
    final FloatingBallView2 view;
    final FloatWindowManager floatWindowManager;

    AddViewTask(FloatWindowManager floatWindowManager, FloatingBallView2 floatingBallView2, WindowManager.LayoutParams layoutParams) {
        this.floatWindowManager = floatWindowManager;
        this.view = floatingBallView2;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        try {
            // Removing the view first prevents addView from throwing for a view that still has a
            // parent; any other failure, such as a stale window token, is only logged.
            if (FloatWindowManager.isViewAttached(this.view)) {
                this.floatWindowManager.windowManager.removeViewImmediate(this.view);
            }
            this.floatWindowManager.windowManager.addView(this.view, this.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
