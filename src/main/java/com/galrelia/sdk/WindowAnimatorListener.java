package com.galrelia.sdk;

import android.animation.ValueAnimator;

public final class WindowAnimatorListener extends ProgressAnimator {

    public final FloatingIconView window;

    public WindowAnimatorListener(FloatingIconView view) {
        window = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float ratio = (float) valueAnimator.getAnimatedValue();
        FloatingIconView.getLayoutParamsOf(window).x = Math.round(endValue - (endValue - duration) * ratio);
        FloatingIconView.getLayoutParamsOf(window).y = Math.round(startValue - (startValue - progress) * ratio);

        PresetHolder.store.refresh();
    }
}
