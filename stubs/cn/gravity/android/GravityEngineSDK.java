// Stand-in for the Gravity Engine SDK's GravityEngineSDK (vendor-distributed AAR): accepts the calls and logs them;
// initialize succeeds with the client id it was given.
package cn.gravity.android;

import android.util.Log;

import org.json.JSONObject;

public final class GravityEngineSDK {
    private static final String TAG = "GravityEngineSDK";
    private String clientId = "";

    private GravityEngineSDK() {
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        Log.i(TAG, "setupAndStart " + config.appId);
        return new GravityEngineSDK();
    }

    public void initialize(String appId, String clientId, JSONObject extra, String channel,
            InitializeCallback callback, boolean debug) {
        Log.i(TAG, "initialize " + appId + " clientId=" + clientId + " channel=" + channel);
        this.clientId = clientId;
        callback.onSuccess(new JSONObject(), new JSONObject());
    }

    public void trackPayEvent(int amount, String payType, String currency, String orderId, String payMethod) {
        Log.i(TAG, "trackPayEvent " + amount + " " + currency + " " + orderId + " " + payMethod);
    }

    public void trackRegisterEvent() {
        Log.i(TAG, "trackRegisterEvent");
    }

    public String getCurrentClientId() {
        return clientId;
    }
}
