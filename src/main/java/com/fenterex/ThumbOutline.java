/*
 * Gives a view a rounded outline with the given radius, recomputed from the view's current width
 * and height each time the outline is requested.
 */
package com.fenterex;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

// Clips a picture to a rounded rectangle.
final class ThumbOutline extends ViewOutlineProvider {
    private final float radius;

    ThumbOutline(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
