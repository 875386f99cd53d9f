/*
 * Captures an owner and flag so running it later sets the owner's reader enabled or disabled.
 */
package com.galrelia.sdk;

public final class StateRunnable implements Runnable {

    public final SdkEntry owner;
    public final boolean enabled;

    public StateRunnable(SdkEntry owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        this.owner.reader.setEnabled(this.enabled);
    }
}
