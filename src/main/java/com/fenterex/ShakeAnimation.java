package com.fenterex;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

// A short sideways shake, for a field that needs the player's attention.
public final class ShakeAnimation extends TranslateAnimation {
    public ShakeAnimation() {
        super(0, 12, 0, 0);
        setDuration(400);
        setInterpolator(new CycleInterpolator(4));
    }
}
