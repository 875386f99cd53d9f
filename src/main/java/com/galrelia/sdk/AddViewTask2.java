package com.galrelia.sdk;

public final class AddViewTask2 implements Runnable {
    public final FloatingWidget holder;

    public AddViewTask2(FloatingWidget holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder.hostView != null && !FloatWindowManager.isViewAttached(holder.hostView)) {
            holder.windowManager.addView(
                    holder.hostView,
                    FloatingWidget.getLayoutParams(
                            holder,
                            holder.hostView.activity
                    )
            );
            holder.hostView.resetTouchState();
            holder.hostView.post(new ShowAnimationListener(holder.hostView));
            holder.hostView.scheduleAutoHide();
        }
    }
}
