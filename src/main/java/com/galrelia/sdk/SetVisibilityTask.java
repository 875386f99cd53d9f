/*
 * Runnable that applies a stored visibility value to a DraggableFloatView's contentView, so the
 * change can be posted and run later.
 */
package com.galrelia.sdk;

public final class SetVisibilityTask implements Runnable {
    public final DraggableFloatView owner;
    public final int visibility;

    public SetVisibilityTask(DraggableFloatView owner, int visibility) {
        this.owner = owner;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        owner.contentView.setVisibility(visibility);
    }
}
