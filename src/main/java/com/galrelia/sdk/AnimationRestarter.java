package com.galrelia.sdk;

/**
 * Plays the tip's animation again while the tip is still showing.
 */
public final class AnimationRestarter implements Runnable {
    public final SplashAnimListener listener;

    public AnimationRestarter(SplashAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        PopupDialog dialog = listener.host;
        if (dialog.isShowing() && dialog.animator != null) {
            dialog.animator.start();
        }
    }
}
