// Stand-in for the Gravity Engine SDK's InitializeCallback (vendor-distributed AAR): the outcome of initialize.
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onFailed(String message, JSONObject config);

    void onSuccess(JSONObject clientIdInfo, JSONObject config);
}
