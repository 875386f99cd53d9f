// Stand-in for ByteDance's AppLog analytics SDK (vendor-distributed AAR). It accepts the calls and logs them;
// it registers no device, so its ids are empty.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class AppLog {
    static final String TAG = "AppLog";
    private static final AppLog INSTANCE = new AppLog();

    private AppLog() {
    }

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel);
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.i(TAG, "setEncryptAndCompress " + enable);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static String getSsid() {
        return "";
    }

    public static String getDid() {
        return "";
    }

    public static String getIid() {
        return "";
    }
}
