/*
 * Runnable that calls show on the view of its ViewHolder, for posting to a handler.
 */
package com.galrelia.sdk;

public final class ShowDialogTask implements Runnable {
    public final ViewHolder dialogHolder;

    public ShowDialogTask(ViewHolder holder) {
        this.dialogHolder = holder;
    }

    @Override
    public final void run() {
        dialogHolder.view.show();
    }
}
