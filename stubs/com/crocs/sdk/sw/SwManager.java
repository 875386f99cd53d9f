// Stand-in for the com.crocs.sdk.sw mini-game SDK's SwManager (vendor-distributed AAR). No mini-game can be shown
// here: a page is not shown and a task ends with its failure callback.
package com.crocs.sdk.sw;

import android.content.Context;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwManager {
    private static final String TAG = "SwManager";

    private SwManager() {
    }

    public static void initSw(Context context) {
        Log.i(TAG, "initSw");
    }

    public static boolean showMiniGamePage(Function0<Unit> onClose) {
        Log.i(TAG, "showMiniGamePage: no mini-game here");
        return false;
    }

    public static void showMiniGamePageForTask(SwTaskGoal goal, Function0<Unit> onSuccess, Function0<Unit> onFailure) {
        Log.i(TAG, "showMiniGamePageForTask: no mini-game here");
        onFailure.invoke();
    }

    public static void showMiniGamePageForPlayDurationTaskWithExitConfirmation(int minutes, String title,
            String message, String cancelText, Function0<Unit> onSuccess, Function0<Unit> onFailure) {
        Log.i(TAG, "showMiniGamePageForPlayDurationTaskWithExitConfirmation: no mini-game here");
        onFailure.invoke();
    }

    public abstract static class SwTaskGoal {
        SwTaskGoal() {
        }

        public static final class LevelPassed extends SwTaskGoal {
            public LevelPassed(int level) {
            }
        }
    }
}
