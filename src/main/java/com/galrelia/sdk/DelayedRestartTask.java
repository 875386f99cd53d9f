/*
 * Runnable that applies a pause state to the scan context held by a PowerStateReceiver and
 * reschedules that context's handler callback to match.
 */
package com.galrelia.sdk;

public final class DelayedRestartTask implements Runnable {
    public final boolean paused;
    public final PowerStateReceiver controller;

    public DelayedRestartTask(PowerStateReceiver controller, boolean paused) {
        this.controller = controller;
        this.paused = paused;
    }

    @Override
    public final void run() {
        this.controller.scanContext.paused = this.paused;
        if (this.controller.scanContext.registered) {
            // Clearing every pending message first means that resuming cancels any scheduled
            // callback. Pausing restarts the timer from now rather than stacking a second post;
            // 300000 ms is five minutes.
            this.controller.scanContext.handler.removeCallbacksAndMessages(null);

            if (this.controller.scanContext.paused) {
                this.controller.scanContext.handler.postDelayed(this.controller.scanContext.callback, 300000L);
            }
        }

    }
}
