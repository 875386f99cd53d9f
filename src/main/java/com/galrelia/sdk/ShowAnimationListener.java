package com.galrelia.sdk;

/**
 * Once the icon is laid out in its window, it springs to the nearest screen edge.
 */
public final class ShowAnimationListener implements Runnable {
    public final FloatingIconView view;

    public ShowAnimationListener(FloatingIconView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.snapToEdge(view.overshoot);
    }
}
