package com.galrelia.sdk;

public final class DelayedRestartTask implements Runnable {
    public final boolean paused;
    public final ScanController controller;

    public DelayedRestartTask(ScanController controller, boolean paused) {
        this.controller = controller;
        this.paused = paused;
    }

    @Override
    public final void run() {
        this.controller.scanContext.paused = this.paused;
        if (this.controller.scanContext.stopped) {
            this.controller.scanContext.handler.removeCallbacksAndMessages(null);

            if (this.controller.scanContext.paused) {
                this.controller.scanContext.handler.postDelayed(this.controller.scanContext.options, 300000L);
            }
        }

    }
}
