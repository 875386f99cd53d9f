package com.galrelia.sdk;

import android.animation.ValueAnimator;

/**
 * Slides the floating window by {@code offset} as the icon fades, from the window's x at the start.
 */
public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FadeSlideHandler handler;
    public final int startX;
    public final float offset;

    public FadeUpdateListener(FadeSlideHandler handler, int startX, float offset) {
        this.handler = handler;
        this.startX = startX;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        DraggableFloatView.windowParamsOf(handler.owner).x = Math.round(((Float) animation.getAnimatedValue()) * offset + startX);
        FloatWindowManager.getInstance().updateLayout();
    }
}
