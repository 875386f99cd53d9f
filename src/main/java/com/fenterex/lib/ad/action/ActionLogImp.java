package com.fenterex.lib.ad.action;

import android.content.Context;

import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The facade in front of the ad and analytics trackers. Here each call is logged; the trackers are joined by the
 * pay and trackers part.
 */
public final class ActionLogImp {

    public static void onApplicationCreate(Context context) {
        Logger.d(String.valueOf(context));
    }

    public static void onCreate(Context context) {
        Logger.d(String.valueOf(context));
    }

    public static void onResume(Context context) {
        Logger.d(String.valueOf(context));
    }

    public static void onPause(Context context) {
        Logger.d(String.valueOf(context));
    }

    public static void onDestroy(Context context) {
        Logger.d(String.valueOf(context));
    }

    public static void log(String message) {
        Logger.d(message);
    }

    public static void reportPermissions(String[] permissions, int[] grantResults) {
        Logger.d(Arrays.toString(permissions) + Arrays.toString(grantResults));
    }

    public static void report(LSEventData data) {
        Logger.d(data.toString());
    }

    public static void report(int action, HashMap<String, Object> values) {
        Logger.d(action + String.valueOf(values));
    }

    public static void logEvent(int event, HashMap<String, Object> values) {
        Logger.d(event + String.valueOf(values));
    }

    public static void reportPay(int amount, HashMap<String, Object> values) {
        Logger.d(amount + String.valueOf(values));
    }

    public static void logCompleteOrder(Context context, int amount) {
        Logger.d(String.valueOf(amount));
    }

    public static void logPurchase(Context context, String url) {
        Logger.d(url);
    }

    public static void logRegister(Context context, String method) {
        Logger.d(method);
    }

    public static void logSkip() {
        Logger.d(String.valueOf(System.currentTimeMillis()));
    }
}
