/*
 * Animator listener that moves a FloatingIconView's window from its start point toward its target
 * in proportion to the animated value, then asks PresetHolder.widget to apply the new position.
 */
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
        // Linear interpolation: with startX 100, targetX 300 and a ratio of 0.25, x = round(100 -
        // (100 - 300) * 0.25) = 150.
        FloatingIconView.layoutParamsOf(window).x = Math.round(startX - (startX - targetX) * ratio);
        FloatingIconView.layoutParamsOf(window).y = Math.round(startY - (startY - targetY) * ratio);

        PresetHolder.widget.updatePosition();
    }
}
