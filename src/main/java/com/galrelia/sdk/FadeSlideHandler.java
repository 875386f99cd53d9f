/*
 * Runs on the given looper and, on message 1, fades a floating view's icon to half opacity and
 * sets up a partial slide off the screen edge it sits on. It acts only when the owner is attached,
 * the icon is fully opaque and halfHide is set, so a repeat message during or after the fade does
 * nothing. The content view's gravity is flipped toward the opposite edge, and the window's
 * starting x and the slide offset go to FadeUpdateListener.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public final class FadeSlideHandler extends Handler {

    public final DraggableFloatView owner;

    public FadeSlideHandler(DraggableFloatView owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 1) {
            return;
        }
        try {
            if (!FloatWindowManager.isViewAttached(this.owner) || this.owner.icon.getAlpha() != 1.0f || !this.owner.halfHide) {
                return;
            }
            float offset = 0.0f;
            if (this.owner.isOnLeftSide()) {
                // Sixty percent of the measured width, negative on the left side: a 100-pixel view
                // gives -60 here and +60 on the right.
                offset = (-this.owner.getMeasuredWidth()) * 0.6f;
                DraggableFloatView floatWindowView = this.owner;
                View view = floatWindowView.contentView;
                if (!(view == null || floatWindowView.contentParams == null)) {
                    FrameLayout.LayoutParams params = floatWindowView.contentParams;
                    // 3 is the left-gravity mask, so content is re-laid out only when it is
                    // currently left-aligned; an already right-aligned view is left alone.
                    if ((params.gravity & 3) == 3) {
                        params.gravity = Gravity.RIGHT;
                        view.setLayoutParams(params);
                    }
                }
            } else {
                offset = this.owner.getMeasuredWidth() * 0.6f;
                DraggableFloatView floatWindowView2 = this.owner;
                View view = floatWindowView2.contentView;
                if (!(view == null || floatWindowView2.contentParams == null)) {
                    FrameLayout.LayoutParams params = floatWindowView2.contentParams;
                    if (((Gravity.RIGHT) & params.gravity) == Gravity.RIGHT) {
                        params.gravity = Gravity.LEFT;
                        view.setLayoutParams(params);
                    }
                }
            }
            final float f = offset;
            // Read once before the animation starts, so every update sees the same starting x.
            final int animStartX = DraggableFloatView.windowParamsOf(this.owner).x;
            this.owner.icon.animate().alpha(0.5f).setInterpolator(this.owner.overshootInterpolator).setDuration(500L).setUpdateListener(new FadeUpdateListener(this, animStartX, f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
