/*
 * Integer codes for ad formats, with 0 meaning none; MultiAdManager reports reward-video failures
 * with code 5.
 */
package com.fenterex.lib.ad.ads;

import androidx.annotation.Keep;

@Keep
public interface AdConfig$AdType {
    public static final int BANNER = 2;
    public static final int FULL_SCREEN_VIDEO = 4;
    public static final int INSERT = 3;
    public static final int NULL = 0;
    public static final int REWARD_VIDEO = 5;
    public static final int SPLASH = 1;
}
