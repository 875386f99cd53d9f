/*
 * Holds an event counter and starts a one-thread scheduler that runs CountdownTask every second.
 * `report` sends a payload only when a context exists, a platform is set and more than ten events
 * have accumulated. The count is put in the payload and reset to zero in one atomic step.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.core.VinCore;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class EventReporter {
    public static final ThreadFactory threadFactory;

    static {
        threadFactory = Executors.defaultThreadFactory();
    }

    /**
     * Read and zeroed by `report`; `report` itself never increments it.
     */
    public final AtomicInteger eventCount = new AtomicInteger();
    public final AtomicBoolean reporting = new AtomicBoolean();

    public EventReporter() {
        // Each instance starts its own thread. The task runs at once, then one second after each
        // run finishes.
        Executors.newSingleThreadScheduledExecutor(threadFactory)
                .scheduleWithFixedDelay(new CountdownTask(this),
                        0L, 1L, TimeUnit.SECONDS);
    }

    /**
     * Synchronized, so two concurrent reports cannot both pass the threshold on the same count.
     */
    public final synchronized void report(int type) {
        Context context = CoreData.getInstance().getContext();
        if (context != null) {
            if (VinCore.sdkPlatform != null && this.eventCount.get() > 10) {
                ActionJsonData payload = new ActionJsonData();
                payload.message = VinCore.getUserId(context);
                payload.status = type;
                // `getAndSet` reads and clears atomically. A count of 14 is sent as 14 and the
                // counter restarts at 0.
                payload.timestamp = this.eventCount.getAndSet(0);
                // The result is only checked: `getClass` throws if `getInstance` returns null.
                // `report` is static.
                ReportSdk.getInstance().getClass();
                ReportSdk.report(context, payload);
            }
        }
    }
}
