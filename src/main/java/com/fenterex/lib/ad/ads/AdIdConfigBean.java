/*
 * Mutable record of one ad network's setup: the network key, an app id, an optional app key, and
 * optional splash and reward placement ids. MultiAdManager.initAds reads the network key to pick
 * an AdInterface class and hands the whole bean to that class's init and preload. It later reads
 * the reward placement id when showing a reward video.
 */
package com.fenterex.lib.ad.ads;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public class AdIdConfigBean {
    @NonNull
    private String t;
    @NonNull
    private String aid;
    @Nullable
    private String akey;
    @Nullable
    private String the5;
    @Nullable
    private String the1;

    /**
     * The splash id is the fourth argument and the reward id the fifth; getSplashPostId and
     * getRewardPostId return them.
     */
    public AdIdConfigBean(@NonNull String adv, @NonNull String appId, @Nullable String appKey, @Nullable String splashPostId, @Nullable String rewardPostId) {
        this.t = adv;
        this.aid = appId;
        this.akey = appKey;
        this.the1 = splashPostId;
        this.the5 = rewardPostId;
    }

    @NonNull
    public String getAdv() {
        return this.t;
    }

    @NonNull
    public String getAppId() {
        return this.aid;
    }

    @Nullable
    public String getAppKey() {
        return this.akey;
    }

    @Nullable
    public String getRewardPostId() {
        return this.the5;
    }

    @Nullable
    public String getSplashPostId() {
        return this.the1;
    }

    public void setT(@NonNull String adv) {
        this.t = adv;
    }

    public void setAid(@NonNull String appId) {
        this.aid = appId;
    }

    public void setAkey(@Nullable String appKey) {
        this.akey = appKey;
    }

    public void setThe5(@Nullable String rewardPostId) {
        this.the5 = rewardPostId;
    }

    public void setThe1(@Nullable String splashPostId) {
        this.the1 = splashPostId;
    }
}
