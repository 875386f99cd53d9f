package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import com.decoder.StringDecoder;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.init.GameData;

import java.util.ArrayList;
import java.util.List;

/**
 * Every server address of the LS SDK: the current host, the host list the server hands out (rotated when a host
 * fails), and the endpoints under it. Hosts, scheme and paths are hidden like the rest of the product's strings.
 */
public final class HostManager {
    private static final List<String> hosts = new ArrayList<>();
    private static String host;
    // the pay page the last order reply named
    public static String hostAddress = "";
    public static String homeUrl = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final Endpoints apiEndpoints = new Endpoints();
    public static final Endpoints endpoints = apiEndpoints;
    public static final Endpoints configUrl = apiEndpoints;
    public static final Endpoints currentHost = apiEndpoints;
    public static final Endpoints eventConfig = apiEndpoints;
    public static final Endpoints eventUrls = apiEndpoints;
    public static final Endpoints referConfig = apiEndpoints;
    public static final Endpoints referUrls = apiEndpoints;
    public static final Endpoints uriConfig = apiEndpoints;
    public static final Endpoints BaseUrl = apiEndpoints;
    public static final Endpoints Urls = apiEndpoints;

    public static synchronized String getDomain() {
        if (host == null) {
            Context context = CoreData.getInstance().getContext();
            String configured = null;
            try {
                configured = context == null ? null : GameData.get(context).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (RuntimeException e) {
                // no game config yet
            }
            host = TextUtils.isEmpty(configured) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : configured;
        }
        return host;
    }

    static String base() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + getDomain();
    }

    // where the current host list is published
    public static String buildCurrentUrl() {
        return base() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static synchronized void setHosts(List<String> list) {
        hosts.clear();
        hosts.addAll(list);
    }

    // The url moved to the host after the current one; null once every host was tried.
    public static synchronized String nextHostUrl(String url) {
        String current = getDomain();
        int index = hosts.indexOf(current);
        if (url == null || hosts.isEmpty() || index + 1 >= hosts.size()) {
            return null;
        }
        host = hosts.get(index + 1);
        return current.isEmpty() ? null : url.replace(current, host);
    }

    public static final class Endpoints {
        private String at(String path) {
            return base() + path;
        }

        public String getBaseUrl() {
            return base();
        }

        public String baseUrl() {
            return base();
        }

        public String getDeviceInfoUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getPrimaryUri() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getSecondaryUri() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getEndpointTwo() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getEndpointThree() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getEndpointFour() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getEndpointSeven() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getEndpointEight() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getIdcardEndpoint() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getHostAddress() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String submitLoginUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String activityLoginUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getEventUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getReferUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getDeleteAccountUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // game-config overrides; none unless the server sets them
        public String getPrimaryOverride() {
            return null;
        }

        public String getSecondaryOverride() {
            return null;
        }

        public String getLoginUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getPolicyUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String policyUrl() {
            return getPolicyUrl();
        }

        public String getPrivacyPolicyUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getPrivacyUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getPrivacyUrl1() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getPrivacyUrl2() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getTermsUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
