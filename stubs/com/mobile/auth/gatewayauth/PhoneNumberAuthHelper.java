// Stand-in for Aliyun's one-key phone login, PhoneNumberAuthHelper (com.mobile.auth.gatewayauth, vendor AAR).
// No carrier gateway is reachable here: the environment check and every token request fail through the
// registered TokenResultListener, so the caller's own login page runs instead. No auth page is ever shown.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance keeps one shared helper and replaces its listener on every call, as setAuthListener
 * does. setAuthSDKInfo, setAuthUIConfig and the view-config add and remove methods have empty
 * bodies here, whereas the real SDK keeps the key and the page setup they are given.
 */
public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    private static PhoneNumberAuthHelper instance;
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;

    PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    static String unavailable() {
        try {
            return new JSONObject().put("code", "unavailable").put("msg", "one-key login is not available").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void fail(String call) {
        Log.i(TAG, call + ": one-key login is not available");
        if (listener != null) {
            listener.onTokenFailed(unavailable());
        }
    }

    public void setAuthSDKInfo(String info) {
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        fail("checkEnvAvailable");
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener preLoginListener) {
        Log.i(TAG, "accelerateLoginPage: one-key login is not available");
        if (preLoginListener != null) {
            preLoginListener.onTokenFailed("", unavailable());
        }
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        fail("getLoginToken");
    }

    public void userControlAuthPageCancel() {
    }

    public void quitLoginPage() {
        Log.i(TAG, "quitLoginPage");
    }
}
