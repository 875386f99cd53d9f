/*
 * Runnable that pins a FloatingIconView's layout x to the left or right edge of its visible frame,
 * then resets its touch state.
 */
package com.galrelia.sdk;

public final class ScrollPositionTask implements Runnable {
    public final FloatingIconView owner;

    public ScrollPositionTask(FloatingIconView floatingNavView){
        owner = floatingNavView;
    }

    @Override
    public final void run(){
        // On the right edge, x is frame width minus view width, for example 1080 - 120 = 960.
        FloatingIconView.layoutParamsOf(owner).x = owner.isOnLeftSide() ? 0 : owner.visibleFrame.width() - owner.getMeasuredWidth();
        owner.resetTouchState();
    }
}
