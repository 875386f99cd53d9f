// Stand-in for Tencent GDT's ActionUtils (vendor-distributed AAR): game events, accepted and logged.
package com.qq.gdt.action;

import android.util.Log;

public final class ActionUtils {
    private ActionUtils() {
    }

    public static void onLogin(String method, boolean success) {
        Log.i(GDTAction.TAG, "onLogin " + method + " " + success);
    }

    public static void onCreateRole(String role) {
        Log.i(GDTAction.TAG, "onCreateRole " + role);
    }

    public static void onUpdateLevel(int level) {
        Log.i(GDTAction.TAG, "onUpdateLevel " + level);
    }
}
