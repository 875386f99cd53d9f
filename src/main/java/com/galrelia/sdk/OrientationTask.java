package com.galrelia.sdk;

/**
 * After a rotation the floating window measures the screen again and snaps back to an edge.
 */
public final class OrientationTask implements Runnable {
    public final DraggableFloatView view;

    public OrientationTask(DraggableFloatView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        int orientation = view.getResources().getConfiguration().orientation;
        if (view.orientation != orientation) {
            view.firstSnap = true;
            view.orientation = orientation;
        }
        view.resetVisibility();
        view.scheduleHide();
        view.snapToEdge();
    }
}
