/*
 * Exposes methods to JavaScript running in a ProgressWebView; such calls arrive on a WebView
 * background thread. The getters return device, app, referrer and token strings from DeviceInfo,
 * DeviceInfo3 and VinCore, and three of them cache the first non-empty value. The three void
 * methods parse a JSON string from the page and post numbered messages to the WebView's uiHandler
 * instead of touching views, leaving the handler to act on each message.
 */
package com.galrelia.sdk.views.weidgets;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galrelia.sdk.DeviceInfo;
import com.galrelia.sdk.DeviceInfo3;
import com.galrelia.sdk.core.VinCore;
import com.welvinix.sdk.XpJni;

import org.json.JSONObject;

public final class WebJsBridge {
    public final ProgressWebView webView;
    public final Context context;
    /**
     * Filled lazily by the getters; null or empty means not fetched yet.
     */
    public String deviceId;
    public String appVersion;
    public String gameName;

    public WebJsBridge(ProgressWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @JavascriptInterface
    public void closecurrnetwindow(String s) {
        try {
            // getString throws when the key is missing, so a malformed request sends no message at
            // all. Any value other than the compared one selects message 3.
            String action = new JSONObject(s).getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            if (action.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                webView.uiHandler.sendEmptyMessage(4);
            } else {
                webView.uiHandler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getdev() {
        // A null or empty result is not cached, so it is fetched again on the next call.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo.getDev(context);
        }
        return deviceId;
    }

    @JavascriptInterface
    public String getgamename() {
        if (TextUtils.isEmpty(gameName)) {
            gameName = DeviceInfo3.getAppName(context);
        }
        return gameName;
    }

    @JavascriptInterface
    public String getrefer() {
        // Not cached: the referrer and the token are read fresh on every call.
        return DeviceInfo.getRefer3(context);
    }

    @JavascriptInterface
    public String gettoken() {
        return VinCore.getToken(context);
    }

    @JavascriptInterface
    public String getversion() {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = DeviceInfo3.getAppVersionName(context);
        }
        return appVersion;
    }

    @JavascriptInterface
    public void paycallback(String s) {
        try {
            JSONObject json = new JSONObject(s);
            // optInt and optString do not throw for a missing key; status defaults to -1 and
            // message to "". Only invalid JSON aborts.
            int status = json.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -1);
            String message = json.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");

            // obtainMessage sets uiHandler as the target, so sendToTarget delivers the message
            // there. getData creates the Bundle on first use.
            Message msg = webView.uiHandler.obtainMessage(5);
            msg.getData().putInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), status);
            msg.getData().putString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), message);
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showWebDialog(String json) {
        try {
            JSONObject params = new JSONObject(json);
            // A missing key throws and is caught, so nothing is sent. Otherwise the string travels
            // in msg.obj with what = 2.
            String url = params.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            Message msg = webView.uiHandler.obtainMessage(2);
            msg.obj = url;
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
