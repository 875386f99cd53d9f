/*
 * A Runnable that, when run, dismisses the viewController held by the given JsBridge.
 */
package com.galrelia.sdk;

public final class DismissRunnable implements Runnable {
    public final JsBridge owner;

    public DismissRunnable(JsBridge owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.viewController.dismiss();
    }
}
