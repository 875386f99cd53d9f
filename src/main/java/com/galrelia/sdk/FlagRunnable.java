/*
 * Captures a target and flag so a later run, on whatever thread it is posted to, calls setEnabled
 * on the target's listener.
 */
package com.galrelia.sdk;

public final class FlagRunnable implements Runnable {

    public final ProximitySensorListener target;
    public final boolean enabled;

    public FlagRunnable(ProximitySensorListener target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        this.target.listener.setEnabled(this.enabled);
    }
}
