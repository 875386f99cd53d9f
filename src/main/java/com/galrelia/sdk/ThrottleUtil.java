package com.galrelia.sdk;

import java.util.HashMap;

public abstract class ThrottleUtil {
    public static final HashMap lastCallTimes = new HashMap();

    // Returns true and records the time if at least interval ms passed since the last call for key.
    public static boolean isRateAllowed(String key, long interval) {
        long currentTime = System.currentTimeMillis();
        HashMap map = lastCallTimes;
        Long lastTime = (Long) map.get(key);
        if (lastTime != null && currentTime - lastTime < interval) {
            return false;
        }
        map.put(key, currentTime);
        return true;
    }

}
