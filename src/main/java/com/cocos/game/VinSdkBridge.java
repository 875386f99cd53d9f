/*
 * Maps each bridge call onto VinSdk's IVinApi singleton, passing the bound activity. init
 * registers sdkCallback before VinSdk.init, so the init result and later login, pay, logout and
 * exit results reach their JavaScript functions. Version comes from VinCore, and clipboard and
 * device info come from galrelia helpers. Support checks and actions go straight to IVinApi.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.galrelia.sdk.DeviceInfo3;
import com.galrelia.sdk.PayloadEncoder;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.IVinApi;
import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.core.VinSdk;
import com.galrelia.sdk.model.order.OrderInfo;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vin SDK（VinSdk）的桥接：每个调用对应 IVinApi，结果通过 callJSFunction 回到 JavaScript
 */
public class VinSdkBridge extends BaseSdkBridge {
    /**
     * Every result carries the SDK's code as flag; no-argument callbacks send flag 0 and an empty
     * string.
     */
    private final SdkCallback sdkCallback = new SdkCallback() {
        @Override
        public void onInit(SdkResult.InitResult initResult) {
            callJSFunction(JS_ON_INIT, initResult.code, initResult.msg);
        }

        @Override
        public void onLogin(SdkResult.LoginResult loginResult) {
            // On success the info is the login token; on failure it is the message, so JavaScript
            // tells them apart by the flag.
            callJSFunction(JS_ON_LOGIN, loginResult.code, loginResult.isSuccess() ? loginResult.token : loginResult.msg);
        }

        @Override
        public void onPay(SdkResult.PayResult payResult) {
            callJSFunction(JS_ON_PAY, payResult.code, payResult.msg);
        }

        @Override
        public void logout() {
            callJSFunction(JS_ON_LOGOUT, 0, "");
        }

        @Override
        public void exit() {
            callJSFunction(JS_ON_EXIT, 0, "");
        }
    };

    public VinSdkBridge(Activity activity) {
        super(activity);
    }

    private static IVinApi sdk() {
        return VinSdk.getInstance();
    }

    @Override
    public void init() {
        // Registered before init, so the result of this init call already reaches sdkCallback.
        sdk().registerSdkCallback(sdkCallback);
        sdk().init(activity);
    }

    @Override
    public void login() {
        sdk().login(activity);
    }

    @Override
    public void pay(String propsId) {
        // setDpid returns the order itself, so it is built and passed in one expression.
        sdk().pay(activity, new OrderInfo().setDpid(propsId));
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
        DeviceInfo3.copyToClipboard(activity, str);
    }

    @Override
    public void reportEvent(String eventName) {
        try {
            // the event's type (31 create role, 32 enter game, 35 role update, 41 exit) under the SDK's type key
            sdk().reportData(new JSONObject().put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), eventName));
        } catch (JSONException e) {
            Log.e(tag, "reportEvent failed: " + eventName, e);
        }
    }

    @Override
    public String getSDKVersion() {
        return VinCore.getSDKVersion();
    }

    @Override
    public void getSystemInfo() {
        // The cast picks the HashMap overload of buildParams with no extra fields; the map it
        // returns goes to onSdkSystemInfo as JSON text with flag 0, without waiting for any
        // callback.
        callJSFunction(JS_ON_SYSTEM_INFO, 0, new JSONObject(PayloadEncoder.buildParams(activity, (HashMap<String, Object>) null)).toString());
    }

    @Override
    protected boolean isSupportAction(int action) {
        return sdk().isSupportAction(action);
    }

    @Override
    protected void execAction(int action, String jsFuncName) {
        // The lambda carries jsFuncName, so each action's result reaches the function chosen by
        // the base class; action 1001, for example, reports to onSdkAd.
        sdk().execAction(activity, action, (code, msg) -> callJSFunction(jsFuncName, code, msg));
    }
}
