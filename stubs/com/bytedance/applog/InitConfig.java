// Stand-in for ByteDance AppLog's InitConfig (vendor-distributed AAR): the app id and channel AppLog starts with.
package com.bytedance.applog;

/**
 * Only appId and channel are kept; each setter ignores its argument.
 */
public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public InitConfig setUriConfig(int uriConfig) {
        return this;
    }

    public InitConfig setLogger(ILogger logger) {
        return this;
    }

    public InitConfig setEnablePlay(boolean enable) {
        return this;
    }

    public InitConfig setAutoStart(boolean autoStart) {
        return this;
    }

    public InitConfig setImeiEnable(boolean enable) {
        return this;
    }

    public InitConfig setLogEnable(boolean enable) {
        return this;
    }

    public InitConfig setAutoTrackEnabled(boolean enable) {
        return this;
    }
}
