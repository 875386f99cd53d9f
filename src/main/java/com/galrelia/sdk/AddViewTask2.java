/*
 * Runnable that adds a FloatingWidget's icon view to its window manager and then starts that
 * icon's show animation and auto-hide timer.
 */
package com.galrelia.sdk;

public final class AddViewTask2 implements Runnable {
    public final FloatingWidget holder;

    public AddViewTask2(FloatingWidget holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // The attached check means a repeated run does nothing, because addView throws when given
        // a view that is already added.
        if (holder.icon != null && !FloatWindowManager.isViewAttached(holder.icon)) {
            holder.windowManager.addView(
                    holder.icon,
                    FloatingWidget.getLayoutParams(
                            holder,
                            holder.icon.activity
                    )
            );
            holder.icon.resetTouchState();
            holder.icon.post(new ShowAnimationListener(holder.icon));
            holder.icon.scheduleAutoHide();
        }
    }
}
