package com.galrelia.sdk;

public final class CountdownTask implements Runnable {
    public final CountdownController owner;

    public CountdownTask(CountdownController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.active.get() && this.owner.ticks.incrementAndGet() >= SdkState.cacheSeconds) {
            this.owner.changeState(2);
        }

    }
}
