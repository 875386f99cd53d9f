/*
 * Animator listener that swaps an ImageView's drawable around each animation cycle while its
 * PopupDialog is open. At start it sets one drawable and at end another, each looked up by name
 * through ExitDialog.getResourceId. At the end it also posts an AnimationRestarter holding this
 * listener after one second. Every step first checks that the dialog is showing and the view is
 * shown, so a closed dialog or hidden view stops the cycle.
 */
package com.galrelia.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.welvinix.sdk.XpJni;

public final class SplashAnimListener extends AnimatorListenerAdapter {
    public final PopupDialog host;
    public final ImageView imageView;

    public SplashAnimListener(PopupDialog host, ImageView imageView) {
        this.host = host;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.host.isShowing()) {
            if (this.imageView.isShown()) {
                this.imageView.setImageResource(
                        ExitDialog.getResourceId(
                                this.host.getContext(),
                                XpJni.oOoOo00Oo0Oo(
                                        new byte[]{},
                                        new byte[]{}))
                );
                // Runs on the view's UI thread after 1000 ms. It is not posted when either check
                // fails, which ends the loop.
                imageView.postDelayed(new AnimationRestarter(this), 1000L);
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (this.host.isShowing()) {
            if (this.imageView.isShown()) {
                this.imageView.setImageResource(
                        ExitDialog.getResourceId(
                                this.host.getContext(),
                                XpJni.oOoOo00Oo0Oo(
                                        new byte[]{},
                                        new byte[]{}))
                );
            }

        }
    }
}
