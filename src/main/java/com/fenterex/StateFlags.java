/*
 * Two one-way flags, started and finished; nothing resets them, and start returns this so calls
 * can be chained.
 */
package com.fenterex;

public final class StateFlags {

    private boolean started;
    private boolean finished;

    public final void finish() {
        this.finished = true;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final StateFlags start() {
        this.started = true;
        return this;
    }

}
