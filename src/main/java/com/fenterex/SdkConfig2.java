/*
 * Static settings shared by the whole process. defaultTimeout starts at 300, logMode at 2 and
 * pollInterval at 1; the other numbers start at 0, and the strings and JSON objects start at null.
 */
package com.fenterex;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public final class SdkConfig2 {
    public static int cacheMode;
    public static int connectTimeout;
    public static int debugLevel;
    public static int defaultTimeout = 300;

    @Nullable
    public static JSONObject extraParams;
    public static int logMode = 2;
    public static int maxConnections;
    public static int pollInterval = 1;
    public static int readTimeout;
    public static int retryLimit;
    public static String userAgent;
    public static String baseUrl;
    public static String appId;
    @Nullable
    public static JSONObject config;
}
