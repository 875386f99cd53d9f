/*
 * A Runnable that shows the JsBridge's viewController for action 1 and dismisses it for action 0;
 * any other action does nothing.
 */
package com.galrelia.sdk;

public final class ShowOrDismissRunnable implements Runnable {
    public final int action;
    public final JsBridge owner;

    public ShowOrDismissRunnable(JsBridge owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        if (i == 1) {
            this.owner.viewController.show();
        } else if (i == 0) {
            this.owner.viewController.dismiss();
        }
    }
}
