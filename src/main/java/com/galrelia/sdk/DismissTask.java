/*
 * Runnable that dismisses the given DismissableDialog each time it is run.
 */
package com.galrelia.sdk;

public final class DismissTask implements Runnable {
    public final DismissableDialog dialog;

    public DismissTask(DismissableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
    }
}
