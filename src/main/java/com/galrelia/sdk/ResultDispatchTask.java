/*
 * Runs the task's transform on the current thread, then hands the result, paired with this task,
 * to the ThreadPools executor as a DispatchRunnable.
 */
package com.galrelia.sdk;

public final class ResultDispatchTask implements Runnable {

    public final Task2 source;
    public final Object input;

    public ResultDispatchTask(Task2 task, Object input) {
        this.source = task;
        this.input = input;
    }

    @Override
    public final void run() {

        Object result = this.source.transform(this.input);
        ThreadPools.getInstance().execute(new DispatchRunnable(this, result));
    }
}
