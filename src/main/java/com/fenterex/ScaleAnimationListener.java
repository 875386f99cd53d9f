package com.fenterex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.decoder.StringDecoder;

final class ScaleAnimationListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if(this.dialog.isShowing()) {
            if(this.imageView.isShown()) {
                this.imageView.setImageResource(ResourceHelper.getDrawableId(this.dialog.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if(this.dialog.isShowing()) {
            if(this.imageView.isShown()) {
                ConfirmDialog5.hideAfterScale(this.dialog);
                this.dialog.startRotation(this.imageView);
            }
        }
    }

    ScaleAnimationListener(ConfirmDialog5 dialog, final ImageView imageView) {
        super();
        this.dialog = dialog;
        this.imageView = imageView;
    }

    final ConfirmDialog5 dialog;
    final ImageView imageView;
}
