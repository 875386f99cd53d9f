/*
 * Runnable that removes the widget's icon from its window manager; both must be set and the icon
 * currently added there.
 */
package com.galrelia.sdk;

public final class RemoveViewTask implements Runnable {
    public final FloatingWidget owner;

    public RemoveViewTask(FloatingWidget floatingWidget) {
        this.owner = floatingWidget;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FloatingWidget floatingWidget = this.owner;
        floatingWidget.windowManager.removeView(floatingWidget.icon);
    }
}
