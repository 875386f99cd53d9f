package com.galrelia.sdk;

/**
 * A restart asked for while the task still runs: waits for it to stop, then submits the task afresh.
 */
public final class WaitTask implements Runnable {
    public final RetryTaskRunner runner;

    public WaitTask(RetryTaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        try {
            runner.task.get();
        } catch (Exception ignored) {
            // the running task ended either way
        }
        runner.pendingRestart = false;
        runner.pendingCancel = true;
        runner.task = runner.executor.submit(runner.runnable);
    }
}
