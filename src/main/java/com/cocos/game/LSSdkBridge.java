/*
 * Maps each bridge call onto the LSCore singleton, passing the bound activity. init adds this
 * bridge's listener before LSCore.init, so the init result and later login, pay, logout and exit
 * results reach their JavaScript functions. Results arriving before init has run go to no listener
 * of this bridge. Clipboard, version and device info come from fenterex helpers, not from LSCore.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.codec.StringDecoder;
import com.fenterex.AnalyticsReporter;
import com.fenterex.CommonParamsBuilder;
import com.fenterex.DeviceUtils;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.order.LSOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LS SDK（LSCore）的桥接：每个调用对应 ILSApi，结果通过 callJSFunction 回到 JavaScript
 */
public class LSSdkBridge extends BaseSdkBridge {
    /**
     * No-argument callbacks send flag 0 and an empty info string. Pay cancellation has its own
     * JavaScript function, onSdkPayCancel, which the Vin bridge never calls.
     */
    private final LSListener listener = new LSListener() {
        @Override
        public void init(int code, String msg) {
            callJSFunction(JS_ON_INIT, code, msg);
        }

        @Override
        public void login(int code, String token) {
            callJSFunction(JS_ON_LOGIN, code, token);
        }

        @Override
        public void logout() {
            callJSFunction(JS_ON_LOGOUT, 0, "");
        }

        @Override
        public void paySuccess(int code, String msg) {
            callJSFunction(JS_ON_PAY, code, msg);
        }

        @Override
        public void payCancel() {
            callJSFunction(JS_ON_PAY_CANCEL, 0, "");
        }

        @Override
        public void exit() {
            callJSFunction(JS_ON_EXIT, 0, "");
        }
    };

    public LSSdkBridge(Activity activity) {
        super(activity);
    }

    private static LSCore sdk() {
        return LSCore.getInstance();
    }

    @Override
    public void init() {
        // The listener is added before init, so the result of this very init call is already
        // delivered to it.
        sdk().addCallback(listener);
        sdk().init(activity);
    }

    @Override
    public void login() {
        sdk().login(activity);
    }

    @Override
    public void pay(String propsId) {
        LSOrder order = new LSOrder();
        // The prop id is the only order field set before the order is handed to LSCore.
        order.setDpid(propsId);
        sdk().pay(activity, order);
    }

    @Override
    public void exitGame() {
        sdk().exit(activity);
    }

    @Override
    public void logout() {
        sdk().logout(activity);
    }

    @Override
    public void copyToClipboard(String str) {
        DeviceUtils.copyToClipboard(activity, str);
    }

    @Override
    public void reportEvent(String eventName) {
        try {
            // the event's type (31 create role, 32 enter game, 35 role update, 41 exit) under the SDK's type key
            sdk().reportData(new JSONObject().put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName));
        } catch (JSONException e) {
            Log.e(tag, "reportEvent failed: " + eventName, e);
        }
    }

    @Override
    public String getSDKVersion() {
        return GameCore.getSDKVersion();
    }

    @Override
    public void getSystemInfo() {
        // Answered at once rather than by an SDK callback: the device info map passes through
        // addCommonParams and goes to onSdkSystemInfo as JSON text with flag 0.
        callJSFunction(JS_ON_SYSTEM_INFO, 0,
                new JSONObject(CommonParamsBuilder.addCommonParams(activity, AnalyticsReporter.collectDeviceInfo(activity))).toString());
    }

    @Override
    protected boolean isSupportAction(int action) {
        return sdk().isSupportAction(action);
    }

    @Override
    protected void execAction(int action, String jsFuncName) {
        // The lambda carries jsFuncName, so each action's result reaches the function the base
        // class chose; action 2101, for example, reports to onSdkVipService.
        sdk().execAction(activity, action, (code, msg) -> callJSFunction(jsFuncName, code, msg));
    }
}
