// Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly:crashreport, served only as an AAR):
// only the members the code calls; each call is logged, nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, UserStrategy strategy) {
        Log.i(TAG, "initCrashReport " + strategy.appChannel + " " + strategy.deviceModel);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i(TAG, "putUserData " + key + "=" + value);
    }

    public static void setDeviceModel(Context context, String model) {
        Log.i(TAG, "setDeviceModel " + model);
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
