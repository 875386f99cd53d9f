package com.galrelia.sdk.ad.dmp;

import android.app.Application;
import android.content.Context;

import com.galrelia.sdk.TaskEntry;
import com.galrelia.sdk.model.EventData;

/**
 * 归因统计的入口。
 * Only the members the start path, the login and its test dialog call; their dispatch to the attribution SDK comes with the analytics work.
 */
public final class ActionLogImp {

    private ActionLogImp() {
    }

    public static void applicationOnCreate(Application application) {
    }

    public static void logPurchase(Context context) {
    }

    public static void logPurchase(TaskEntry entry) {
    }

    public static void logRegister(Context context, String method) {
    }

    public static void logLogin(Context context, String method) {
    }

    public static void logCompleteOrder(Context context, TaskEntry entry) {
    }

    public static void logPurchaseWithFirebase() {
    }

    public static void handleEvent(EventData event) {
    }
}
