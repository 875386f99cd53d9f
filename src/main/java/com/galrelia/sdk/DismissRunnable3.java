/*
 * Runnable that calls dismiss() on the given JsBridge's viewController each time it runs.
 */
package com.galrelia.sdk;

public final class DismissRunnable3 implements Runnable {
    public final JsBridge newInstance;

    public DismissRunnable3(JsBridge bridge) {
        this.newInstance = bridge;
    }

    @Override
    public final void run() {
        this.newInstance.viewController.dismiss();
    }
}
