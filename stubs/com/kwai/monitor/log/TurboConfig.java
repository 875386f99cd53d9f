// Stand-in for Kwai Turbo's TurboConfig (vendor-distributed AAR): the app id, name and channel Turbo starts with.
package com.kwai.monitor.log;

import android.content.Context;

public final class TurboConfig {
    final String appId;
    final String appName;
    final String appChannel;

    TurboConfig(String appId, String appName, String appChannel) {
        this.appId = appId;
        this.appName = appName;
        this.appChannel = appChannel;
    }

    public static final class TurboConfigBuilder {
        private String appId;
        private String appName;
        private String appChannel;

        private TurboConfigBuilder() {
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(appId, appName, appChannel);
        }
    }
}
