package com.galrelia.sdk.ad.dmp;

import android.app.Application;
import android.content.Context;

import com.galrelia.sdk.model.EventData;

/**
 * 归因统计的入口。
 * Only the members the start path calls; their dispatch to the attribution SDK comes with the analytics work.
 */
public final class ActionLogImp {

    private ActionLogImp() {
    }

    public static void applicationOnCreate(Application application) {
    }

    public static void logPurchase(Context context) {
    }

    public static void handleEvent(EventData event) {
    }
}
