/*
 * Updates the floatView's window x on each animation frame, then calls
 * PresetHolder.widget.updatePosition so the window picks up the new position.
 */
package com.galrelia.sdk;

import android.animation.ValueAnimator;
import android.view.WindowManager;

public final class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EdgeHideHandler host;
    public final float scale;
    public final int startX;

    public PositionUpdateListener(EdgeHideHandler host, int startX, float scale) {
        this.host = host;
        this.startX = startX;
        this.scale = scale;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        try {
            WindowManager.LayoutParams layoutParams = FloatingIconView.layoutParamsOf(this.host.floatView);
            // x is startX plus the animated value times scale; with startX 0, scale -60 and value
            // 0.5, x is -30.
            layoutParams.x = Math.round((((Float) animation.getAnimatedValue()).floatValue() * this.scale) + this.startX);
            PresetHolder.widget.updatePosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
