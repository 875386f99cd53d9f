package com.galrelia.sdk;

import java.util.HashMap;

/**
 * 防重复操作：同一 key 在间隔内只放行一次（如连续发起的购买）
 */
public abstract class LockWaiter {
    public static final HashMap<String, Long> lockTimes = new HashMap<>();

    // Returns true and takes the key for millis ms, or false while an earlier call still holds it.
    public static synchronized boolean waitFor(String key, long millis) {
        long now = System.currentTimeMillis();
        Long lockedAt = lockTimes.get(key);
        if (lockedAt != null && now - lockedAt < millis) {
            return false;
        }
        lockTimes.put(key, now);
        return true;
    }
}
