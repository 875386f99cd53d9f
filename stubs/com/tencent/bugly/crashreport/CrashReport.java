// Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly:crashreport, served only as an AAR).
// It accepts the calls and logs them; no crash is reported anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * UserStrategy keeps only the channel and device model, which initCrashReport logs. A null
 * strategy makes reading them throw NullPointerException.
 */
public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void initCrashReport(Context context, UserStrategy strategy) {
        Log.i(TAG, "initCrashReport channel=" + strategy.appChannel + " model=" + strategy.deviceModel);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i(TAG, "putUserData " + key + "=" + value);
    }

    public static void setDeviceModel(Context context, String deviceModel) {
        Log.i(TAG, "setDeviceModel " + deviceModel);
    }

    public static void setUserId(Context context, String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static class UserStrategy {
        String appChannel;
        String deviceModel;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }
    }
}
