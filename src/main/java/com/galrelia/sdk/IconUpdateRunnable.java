/*
 * Holds a FloatingWidget and a resource id, and when run sets that id as the drawable of the
 * widget's icon.
 */
package com.galrelia.sdk;

public final class IconUpdateRunnable implements Runnable {
    public final FloatingWidget owner;
    public final int iconResId;

    public IconUpdateRunnable(FloatingWidget floatingWidget, int iconResId) {
        this.owner = floatingWidget;
        this.iconResId = iconResId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.icon.setIconDrawable(this.iconResId);
    }
}
