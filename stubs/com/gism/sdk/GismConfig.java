// Stand-in for Gism's GismConfig (vendor-distributed AAR): the app id, name and channel Gism starts with.
package com.gism.sdk;

import android.app.Application;

public final class GismConfig {
    final String appId;
    final String appName;
    final String appChannel;

    GismConfig(String appId, String appName, String appChannel) {
        this.appId = appId;
        this.appName = appName;
        this.appChannel = appChannel;
    }

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private String appChannel;

        Builder() {
        }

        public Builder appID(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return new GismConfig(appId, appName, appChannel);
        }
    }
}
