// Stand-in for ByteDance AppLog's GameReportHelper (vendor-distributed AAR): game events, accepted and logged.
package com.bytedance.applog.game;

import android.util.Log;

/**
 * Each event is only logged, with some of its arguments, and nothing is reported to ByteDance.
 */
public final class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    private GameReportHelper() {
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(TAG, "onEventUpdateLevel " + level);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i(TAG, "onEventRegister " + method + " " + success);
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentId, int contentNumber,
            boolean virtualCurrency, String currency, String currencyName, boolean success, int amount) {
        Log.i(TAG, "onEventCheckOut " + contentId + " amount=" + amount + " " + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(TAG, "onEventCreateGameRole " + roleId);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
            String paymentChannel, String currency, boolean success, int amount) {
        Log.i(TAG, "onEventPurchase " + paymentChannel + " " + currency + " amount=" + amount + " " + success);
    }
}
