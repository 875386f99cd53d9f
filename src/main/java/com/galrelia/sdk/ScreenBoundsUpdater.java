/*
 * Wraps a call to updateScreenBounds on a DraggableFloatView as a Runnable, so it can be handed to
 * code that runs tasks later.
 */
package com.galrelia.sdk;

public final class ScreenBoundsUpdater implements Runnable {
    public final DraggableFloatView view;

    public ScreenBoundsUpdater(DraggableFloatView view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.updateScreenBounds();
    }
}
