/*
 * Singleton that logs an event code with the current time through AnalyticsReporter; it does
 * nothing while CoreData has no Context.
 */
package com.fenterex;

import com.fenterex.lib.CoreData;

/**
 * Sends one SDK event (its code and time) through AnalyticsReporter.logAction.
 */
public final class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(int code) {
        if (CoreData.getInstance().getContext() != null) {
            // The timestamp is in whole seconds since the epoch.
            AnalyticsReporter.logAction(CoreData.getInstance().getContext(), new ActionLogEntry().setCode(code).setTimestamp(System.currentTimeMillis() / 1000));
        }
    }

    public void reportNow(int code) {
        track(code);
    }
}
