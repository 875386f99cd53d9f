package com.fenterex;

import java.util.HashMap;

public abstract class ClickThrottle {
    private static final HashMap<String, Long> lastCallTimes = new HashMap<>();

    // True, and the time recorded, when at least interval ms passed since the last call for key.
    public static synchronized boolean tryAcquire(String key, long interval) {
        long now = System.currentTimeMillis();
        Long last = lastCallTimes.get(key);
        if (last != null && now - last < interval) {
            return false;
        }
        lastCallTimes.put(key, now);
        return true;
    }

    public static boolean allow(String key, long interval) {
        return tryAcquire(key, interval);
    }
}
