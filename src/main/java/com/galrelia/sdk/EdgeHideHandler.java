/*
 * Hides and restores the floatView on the given looper, using its alpha as state, where 1.0 means
 * fully shown. Message 1 slides an attached, opaque view half its width past its nearer side edge.
 * It also fades the view to 0.6 and moves the dock indicator to the opposite edge. Message 2 turns
 * a faded view opaque again, snaps it back to the edge and schedules the next auto-hide. Every
 * other message code is ignored.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public final class EdgeHideHandler extends Handler {
    public final FloatingIconView floatView;

    public EdgeHideHandler(FloatingIconView floatView, Looper looper) {
        super(looper);
        this.floatView = floatView;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int i = msg.what;
        // Message 2 acts only when the view is attached and currently faded, so repeating it on a
        // shown view does nothing.
        if (i != 1) {
            if (i == 2 && this.floatView.getAlpha() != 1.0f && this.floatView.isAttachedToWindow()) {
                this.floatView.setAlpha(1.0f);
                this.floatView.snapToEdge(this.floatView.overshoot);
                this.floatView.scheduleAutoHide();
                return;
            }
            return;
        }
        try {
            // A view that is already faded or fading is not hidden a second time.
            if (this.floatView.getAlpha() != 1.0f) {
                return;
            }
            float targetX = 0.0f;
            if (this.floatView.isAttachedToWindow()) {
                if (this.floatView.isOnLeftSide()) {
                    // The target is half the measured width, negative on the left; a view 120
                    // pixels wide moves 60 pixels off-screen.
                    targetX = -this.floatView.getMeasuredWidth() * 0.5f;
                    View iconView = this.floatView.dockIndicator;
                    if (iconView != null) {
                        FrameLayout.LayoutParams iconLayoutParams = this.floatView.indicatorParams;
                        // The indicator is moved to the inner edge only if it still has the
                        // outer-side gravity, which avoids redundant layout passes.
                        if (iconLayoutParams != null && (iconLayoutParams.gravity & Gravity.LEFT) == Gravity.LEFT) {
                            iconLayoutParams.gravity = Gravity.RIGHT;
                            iconView.setLayoutParams(iconLayoutParams);
                        }
                    }
                } else {
                    targetX = this.floatView.getMeasuredWidth() * 0.5f;
                    View iconView = this.floatView.dockIndicator;
                    if (iconView != null) {
                        FrameLayout.LayoutParams iconLayoutParams = this.floatView.indicatorParams;
                        if (iconLayoutParams != null && (iconLayoutParams.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                            iconLayoutParams.gravity = Gravity.LEFT;
                            iconView.setLayoutParams(iconLayoutParams);
                        }
                    }
                }
                // startX is captured once so that each animation frame offsets from the same
                // origin.
                int startX = FloatingIconView.layoutParamsOf(this.floatView).x;
                // PositionUpdateListener receives targetX as its scale, so over the 500 ms the
                // window x moves from startX toward startX plus targetX.
                this.floatView.animate().alpha(0.6f).setInterpolator(this.floatView.overshoot).setDuration(500L).setUpdateListener(new PositionUpdateListener(this, startX, targetX));
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, which leaves the view as it was.
            e.printStackTrace();
        }
    }
}
