package com.fenterex;

import android.content.Context;

import com.decoder.StringDecoder;
import com.fenterex.lib.http.Callback;

import org.json.JSONObject;

/**
 * The reply to the SDK's init request. What the server configures lands in SdkConfig2; the start goes on either
 * way, a failed request included.
 */
final class InitCallback implements Callback {
    final CoreManager coreManager;
    final Context context;

    InitCallback(CoreManager coreManager, Context context) {
        this.coreManager = coreManager;
        this.context = context;
    }

    @Override
    public void callback(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) == 0 ? json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
            if (data != null) {
                SdkConfig2.config = data;
                SdkConfig2.appId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            // no usable reply: the start goes on with the defaults
        }
        CoreManager.showSplashOrInit(coreManager);
    }
}
