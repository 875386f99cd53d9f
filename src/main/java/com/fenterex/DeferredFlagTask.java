package com.fenterex;

/**
 * Runnable that calls setMuted with the captured flag on the owner's callback, so the call can be
 * queued wherever a Runnable is accepted.
 */
final class DeferredFlagTask implements Runnable {
    final ProximitySensorListener owner;
    final boolean flag;

    @Override
    public final void run() {
        this.owner.callback.setMuted(this.flag);
    }

    DeferredFlagTask(ProximitySensorListener owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }
}
