/*
 * Runnable that, when run, applies the drawable name captured at construction to the owning
 * FloatingWidget's icon.
 */
package com.galrelia.sdk;

public final class IconUpdateTask implements Runnable {
    public final String iconDrawable;
    public final FloatingWidget owner;

    public IconUpdateTask(FloatingWidget floatingWidget, String iconDrawable) {
        this.owner = floatingWidget;
        this.iconDrawable = iconDrawable;
    }

    @Override
    public final void run() {
        this.owner.icon.setIconDrawable(this.iconDrawable);
    }
}
