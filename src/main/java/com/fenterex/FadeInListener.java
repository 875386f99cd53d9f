package com.fenterex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// The tip faded in: now it fades out (RestartingAnimatorListener repeats the pair).
final class FadeInListener extends AnimatorListenerAdapter {
    final FloatingBallView host;

    FadeInListener(FloatingBallView host) {
        this.host = host;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (host.fadeOutAnimator != null) {
            host.fadeOutAnimator.start();
        }
    }
}
