/*
 * Wraps the owner bridge's viewController.show() in a Runnable, so it can run wherever Runnables
 * are accepted.
 */
package com.galrelia.sdk;

public final class ActionRunner implements Runnable {
    public final JsBridge owner;
    public ActionRunner(JsBridge owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        this.owner.viewController.show();
    }
}
