/*
 * Resolves the SDK's host once, from a game-config property or a built-in default. Every endpoint
 * address is built at call time by putting the current host after a fixed prefix, so a host change
 * applies to all later requests. A host list from the server is kept in memory and in preferences,
 * and nextHostUrl walks it when a request fails. All the public Endpoints fields name one shared
 * instance.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import com.decoder.StringDecoder;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.init.GameData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every server address of the LS SDK: the current host, the host list the server hands out (rotated when a host
 * fails), and the endpoints under it. Hosts, scheme and paths are hidden like the rest of the product's strings.
 */
public final class HostManager {
    /**
     * Filled by setHosts or loadHosts. Order matters, since nextHostUrl moves to the entry after
     * the current host.
     */
    private static final List<String> hosts = new ArrayList<>();
    /**
     * Null until the first getDomain call; after that only nextHostUrl changes it.
     */
    private static String host;
    // the pay page the last order reply named
    public static String hostAddress = "";
    public static String homeUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    // the two game-config values the init reply may override
    static String primaryOverride;
    static String secondaryOverride;
    // the VIP-service page the init reply names; none unless it does
    static String serviceUrl;

    /**
     * The fields below are aliases of this one object. It holds no state of its own, so any of
     * them gives the same addresses.
     */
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

    /**
     * Lazily sets host under the class lock: a non-empty config property wins, otherwise the
     * built-in default is used. A missing context, or a config read that throws a
     * RuntimeException, also falls back to the default. The result is cached, so a later config
     * change has no effect here.
     */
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

    /**
     * A fixed prefix followed by the current domain, read fresh on every call. This method isn't
     * synchronized itself, but getDomain takes the lock.
     */
    static String base() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + getDomain();
    }

    // where the current host list is published
    public static String buildCurrentUrl() {
        return base() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // the host list the server hands out, kept for the next start
    public static synchronized void setHosts(List<String> list) {
        // Replaces the list in memory even when there is no context; only the stored copy needs
        // one.
        hosts.clear();
        hosts.addAll(list);
        Context context = CoreData.getInstance().getContext();
        if (context != null) {
            PreferenceStore.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONArray(list).toString());
        }
    }

    // the host list kept by the last start
    public static synchronized void loadHosts(Context context) {
        // With nothing stored, the in-memory list is left as it is.
        String stored = PreferenceStore.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (stored == null) {
            return;
        }
        try {
            // The parse comes before clear, so malformed JSON leaves the current list untouched.
            // Empty entries are skipped.
            JSONArray list = new JSONArray(stored);
            hosts.clear();
            for (int i = 0; i < list.length(); i++) {
                if (!list.optString(i).isEmpty()) {
                    hosts.add(list.optString(i));
                }
            }
        } catch (JSONException e) {
            // nothing kept
        }
    }

    // The url moved from the current host to the next one of the list; null once the list wraps round, which
    // starts the next rotation from its first host.
    public static synchronized String nextHostUrl(String url) {
        String current = getDomain();
        // indexOf gives -1 for a host missing from the list, so index 0 moves to the first host.
        int index = hosts.indexOf(current) + 1;
        // On a null url, an empty domain or an empty list, nothing changes and null is returned.
        if (url == null || current.isEmpty() || hosts.isEmpty()) {
            return null;
        }
        // Example: with hosts [a, b, c] and current host c, index is 3, so host resets to a and
        // the null return ends this rotation. With current host b, host becomes c and the url's b
        // is replaced by c.
        if (index >= hosts.size()) {
            host = hosts.get(0);
            return null;
        }
        host = hosts.get(index);
        // String.replace swaps every occurrence of the old host string in the url, not just the
        // one in the authority.
        return url.replace(current, host);
    }

    public static final class Endpoints {
        /**
         * Built from base() at call time, so each address follows the current host.
         */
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

        /**
         * Null unless the init reply named a service page; this address is not built from the
         * host.
         */
        public String getUrl() {
            return serviceUrl;
        }

        public String getDeleteAccountUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // game-config overrides; none unless the init reply sets them
        public String getPrimaryOverride() {
            // Both overrides stay null until the init reply sets them, so callers must allow for
            // null.
            return primaryOverride;
        }

        public String getSecondaryOverride() {
            return secondaryOverride;
        }

        public String getLoginUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public String getPolicyUrl() {
            return at(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        /**
         * Gives the same address as getPolicyUrl.
         */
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
