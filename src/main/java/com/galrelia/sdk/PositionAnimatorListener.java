/*
 * Moves a DraggableFloatView's window on each animation frame by interpolating its params between
 * the start and target kept in ProgressAnimator, then having FloatWindowManager apply the layout.
 */
package com.galrelia.sdk;

import android.animation.ValueAnimator;
import android.view.WindowManager;

public final class PositionAnimatorListener extends ProgressAnimator {
    public final DraggableFloatView view;

    public PositionAnimatorListener(DraggableFloatView draggableFloatView) {
        this.view = draggableFloatView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        WindowManager.LayoutParams params = DraggableFloatView.windowParamsOf(this.view);
        // Fraction 0 gives the start and 1 the target: startX 900, targetX 0 and 0.25 give 675.
        params.x = Math.round(this.startX - ((this.startX - this.targetX) * floatValue));
        WindowManager.LayoutParams params1 = DraggableFloatView.windowParamsOf(this.view);
        params1.y = Math.round(this.startY - ((this.startY - this.targetY) * floatValue));
        FloatWindowManager.getInstance().updateLayout();
    }
}
