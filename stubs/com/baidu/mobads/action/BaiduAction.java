// Stand-in for Baidu's ad conversion SDK, BaiduAction (vendor-distributed AAR): accepts the calls and logs them.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Every method only logs; nothing is sent to Baidu and no privacy or permission setting is kept.
 */
public final class BaiduAction {
    private static final String TAG = "BaiduAction";

    private BaiduAction() {
    }

    public static void setPrintLog(boolean print) {
        Log.i(TAG, "setPrintLog " + print);
    }

    public static void setPrivacyStatus(int status) {
        Log.i(TAG, "setPrivacyStatus " + status);
    }

    public static void enableClip(boolean enable) {
        Log.i(TAG, "enableClip " + enable);
    }

    public static void init(Context context, long userId, String secretKey) {
        Log.i(TAG, "init " + userId);
    }

    public static void setOaid(String oaid) {
        Log.i(TAG, "setOaid " + oaid);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params);
    }
}
