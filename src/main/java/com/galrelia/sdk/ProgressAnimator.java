/*
 * Holds shared state for ValueAnimator update listeners: a progress value, start and end values, a
 * duration, and start and target coordinates. Subclasses supply onAnimationUpdate.
 */
package com.galrelia.sdk;

import android.animation.ValueAnimator;

public abstract class ProgressAnimator implements ValueAnimator.AnimatorUpdateListener {
    public float progress;
    public int startValue;
    public int endValue;
    public int duration;
    public float startX;
    public float startY;
    public float targetX;
    public float targetY;
}
