/*
 * Animator listener that restarts the host's fade-in animator after each of the first two ends,
 * then removes the tip image from the host's root view on the third. Cancelling removes the image
 * at once. Both paths reset the counter, so a later cycle starts from zero.
 */
package com.fenterex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

final class RestartingAnimatorListener extends AnimatorListenerAdapter {
    final FloatingBallView host;
    private int repeatCount;

    RestartingAnimatorListener(FloatingBallView host) {
        super();
        this.repeatCount = 0;
        this.host = host;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.repeatCount = 0;
        ((FrameLayout) this.host.rootView).removeView(this.host.tipImage);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The pre-increment counts the run that just ended, so the removal happens on the third
        // end.
        if (++this.repeatCount >= 3) {
            this.repeatCount = 0;
            ((FrameLayout) this.host.rootView).removeView(this.host.tipImage);
        } else {
            this.host.fadeInAnimator.start();
        }
    }
}
