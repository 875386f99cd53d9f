/*
 * Builds button and item backgrounds in code. Every public factory pairs a normal drawable with a
 * pressed one through pressable, using either flat ColorDrawables or rounded GradientDrawables
 * from rounded. Each call creates fresh drawable objects.
 */
package com.fenterex;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds built in code: a plain one for the normal state and a darker one while pressed.
 */
public final class DrawableUtil {

    private static StateListDrawable pressable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry must go first. StateListDrawable shows the first entry whose states
        // match, and the empty set added next matches every state, so swapping the two would hide
        // the pressed look.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * One fill colour and one radius, in pixels, are used for all four corners.
     */
    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }

    // text buttons on a light dialog
    public static StateListDrawable createBackground() {
        return pressable(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(0x22000000));
    }

    // filled action buttons
    public static StateListDrawable createButtonBackground() {
        return pressable(rounded(0xFF2D8CF0, 12f), rounded(0xFF1C6BC0, 12f));
    }

    // outlined login-page buttons
    public static StateListDrawable createDrawable() {
        GradientDrawable normal = rounded(Color.WHITE, 12f);
        // This gives a 2-pixel blue outline on white; the pressed shape has no stroke, only a pale
        // fill.
        normal.setStroke(2, 0xFF2D8CF0);
        return pressable(normal, rounded(0xFFDCEBFB, 12f));
    }

    // toolbar items
    public static StateListDrawable createItemBackground() {
        return pressable(new ColorDrawable(0xFFF5F5F5), new ColorDrawable(0xFFD0D0D0));
    }
}
