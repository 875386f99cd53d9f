// Stand-in for Kwai's Turbo ad monitoring SDK, TurboAgent (vendor-distributed AAR): accepts the calls and logs them.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public final class TurboAgent {
    private static final String TAG = "TurboAgent";

    private TurboAgent() {
    }

    public static void init(TurboConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " channel=" + config.appChannel);
    }

    public static void onOrderSubmit(double amount) {
        Log.i(TAG, "onOrderSubmit " + amount);
    }

    public static void onPay(double amount) {
        Log.i(TAG, "onPay " + amount);
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause");
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume");
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "onGameUpgradeRole " + level);
    }

    public static void onGameCreateRole(String roleName) {
        Log.i(TAG, "onGameCreateRole " + roleName);
    }
}
