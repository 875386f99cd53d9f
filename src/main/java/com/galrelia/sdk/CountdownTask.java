/*
 * Counts one tick per run while the owner's reporting flag is set, and calls report(2) once the
 * count reaches SdkState.cacheSeconds.
 */
package com.galrelia.sdk;

public final class CountdownTask implements Runnable {
    public final EventReporter owner;

    public CountdownTask(EventReporter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.reporting.get() && this.owner.eventCount.incrementAndGet() >= SdkState.cacheSeconds) {
            this.owner.report(2);
        }

    }
}
