package com.fenterex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

// Puts the icon upright again once its wobble ended or the dialog closed.
final class RotateListener extends AnimatorListenerAdapter {
    final ConfirmDialog5 dialog;
    final ImageView icon;

    RotateListener(ConfirmDialog5 dialog, ImageView icon) {
        this.dialog = dialog;
        this.icon = icon;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        icon.setRotation(0f);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        icon.setRotation(0f);
    }
}
