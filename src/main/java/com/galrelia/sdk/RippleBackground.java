/*
 * Builds a press ripple over a white base; createBackground only delegates to create, so each call
 * returns a new drawable.
 */
package com.galrelia.sdk;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

/**
 * 按钮的按下水波纹背景
 */
public abstract class RippleBackground {

    public static Drawable create() {
        // The ripple is black at alpha 0x33; with a null mask it is bounded by the white content
        // layer.
        return new RippleDrawable(ColorStateList.valueOf(0x33000000), null, new ColorDrawable(Color.WHITE));
    }

    public static Drawable createBackground() {
        return create();
    }
}
