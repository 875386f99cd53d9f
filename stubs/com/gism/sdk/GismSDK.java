// Stand-in for the Gism ad attribution SDK, GismSDK (vendor-distributed AAR): accepts the calls and logs them.
package com.gism.sdk;

import android.util.Log;

public final class GismSDK {
    private static final String TAG = "GismSDK";

    private GismSDK() {
    }

    public static void debug() {
        Log.i(TAG, "debug");
    }

    public static void init(GismConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " channel=" + config.appChannel);
    }

    public static void onLaunchApp() {
        Log.i(TAG, "onLaunchApp");
    }

    public static void onExitApp() {
        Log.i(TAG, "onExitApp");
    }

    public static void onEvent(GismEvent event) {
        Log.i(TAG, "onEvent " + event);
    }
}
