// Stand-in for Tencent's GDT ad conversion SDK, GDTAction (vendor-distributed AAR): accepts the calls and logs them.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class GDTAction {
    static final String TAG = "GDTAction";

    private GDTAction() {
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.i(TAG, "init " + userActionSetId);
    }

    public static void start() {
        Log.i(TAG, "start");
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params);
    }
}
