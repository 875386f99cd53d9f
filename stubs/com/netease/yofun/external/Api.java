// Stand-in for NetEase's MuMu channel SDK entry, Api (com.netease.yofun.external, vendor-distributed AAR).
// It starts, but signs nobody in and takes no payment: login fails and a payment ends cancelled through the
// registered HubAction; quitting hands the exit back to the game.
package com.netease.yofun.external;

import android.app.Activity;
import android.util.Log;

import com.netease.yofun.external.data.PayInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Api {
    private static final String TAG = "YofunApi";
    private static final int PAY_CANCELLED = 9002;
    private static final Api INSTANCE = new Api();
    private final List<HubAction> actions = new CopyOnWriteArrayList<>();

    private Api() {
    }

    public static Api getInstance() {
        return INSTANCE;
    }

    public void register(HubAction action) {
        actions.add(action);
    }

    public void unregister(HubAction action) {
        actions.remove(action);
    }

    public void displayChannelLogo(Activity activity, int duration, Runnable onFinished) {
        Log.i(TAG, "displayChannelLogo: no logo here");
        if (onFinished != null) {
            onFinished.run();
        }
    }

    public void init(Activity activity) {
        Log.i(TAG, "init");
        for (HubAction action : actions) {
            action.onInit(0, "");
        }
    }

    public void login(Activity activity) {
        Log.i(TAG, "login: channel login is not available");
        for (HubAction action : actions) {
            action.onLogin(-1, "channel login is not available", null);
        }
    }

    public void pay(Activity activity, PayInfo payInfo) {
        Log.i(TAG, "pay " + payInfo + ": cancelled");
        for (HubAction action : actions) {
            action.onPay(PAY_CANCELLED, "cancelled", payInfo);
        }
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        Log.i(TAG, "uploadGameEventInfo " + info);
    }

    public void quit(Activity activity) {
        Log.i(TAG, "quit");
        for (HubAction action : actions) {
            action.onQuit(true);
        }
    }
}
