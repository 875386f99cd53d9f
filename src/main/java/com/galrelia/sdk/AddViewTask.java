/*
 * Runnable that attaches a DraggableFloatView to the manager's WindowManager with the given layout
 * params, first detaching it if it is already attached.
 */
package com.galrelia.sdk;

import android.view.WindowManager;

public final class AddViewTask implements Runnable {
    public final FloatWindowManager manager;
    public final DraggableFloatView view;
    public final WindowManager.LayoutParams params;

    public AddViewTask(FloatWindowManager manager, DraggableFloatView view, WindowManager.LayoutParams params) {
        this.manager = manager;
        this.view = view;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            // Removing an attached view first keeps addView from being handed a view that is
            // already added, so running the task twice simply re-adds it.
            if (FloatWindowManager.isViewAttached(this.view)) {
                this.manager.windowManager.removeViewImmediate(this.view);
            }
            this.manager.windowManager.addView(this.view, this.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
