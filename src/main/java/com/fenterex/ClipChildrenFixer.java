/*
 * Turns off child clipping on a view's ancestors when the view is first attached to a window,
 * starting at its parent and walking upward until it has handled a FrameLayout.
 */
package com.fenterex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

final class ClipChildrenFixer implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewDetachedFromWindow(@NonNull View v) {
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull View view) {
        // Unregistering first makes the walk run only on the first attach.
        view.removeOnAttachStateChangeListener(this);
        ViewGroup viewGroup1 = (ViewGroup) view.getParent();
        // Disable child clipping on the parents up to the first FrameLayout
        while (true) {
            viewGroup1.setClipChildren(false);
            if (viewGroup1 instanceof FrameLayout || !(view.getParent() instanceof ViewGroup)) {
                return;
            }
            viewGroup1 = (ViewGroup) viewGroup1.getParent();
        }
    }
}
