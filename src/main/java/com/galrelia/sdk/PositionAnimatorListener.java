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
        int startValue = this.startValue;
        params.x = Math.round(startValue - ((startValue - this.duration) * floatValue));
        WindowManager.LayoutParams params1 = DraggableFloatView.windowParamsOf(this.view);
        float progress = this.progress;
        params1.y = Math.round(progress - ((progress - this.endValue) * floatValue));
        FloatWindowManager.getInstance().updateLayout();
    }
}
