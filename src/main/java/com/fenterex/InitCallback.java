package com.fenterex;

import android.content.Context;

import com.decoder.StringDecoder;
import com.fenterex.lib.ad.action.ActionLogImp;
import com.fenterex.lib.ad.ads.AdIdConfigBean;
import com.fenterex.lib.ad.ads.MultiAdManager;
import com.fenterex.lib.http.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The reply to the SDK's init request: the server's settings land in SdkConfig2, ReferResolver and HostManager, the
 * update it offers is shown, the ads it names are started, then the start goes on, a failed request or an unreadable
 * reply included.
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
                apply(data);
            }
        } catch (JSONException e) {
            // no usable reply: the start goes on with the defaults
        }
        CoreManager.showSplashOrInit(coreManager);
    }

    private void apply(JSONObject data) throws JSONException {
        SdkConfig2.config = data;
        SdkConfig2.appId = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkConfig2.connectTimeout = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkConfig2.maxConnections = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkConfig2.readTimeout = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkConfig2.defaultTimeout = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkConfig2.defaultTimeout);
        SdkConfig2.pollInterval = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkConfig2.pollInterval);
        SdkConfig2.logMode = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkConfig2.logMode);
        // the login page's phone, WeChat and QR choices
        SdkConfig2.cacheMode = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkConfig2.retryLimit = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkConfig2.debugLevel = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkConfig2.extraParams = data.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // the privacy page (execAction 2102): its address and its title
        SdkConfig2.userAgent = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkConfig2.baseUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        ReferResolver.isReferValid = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1) == 1;
        ReferResolver.isPayEnabled = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1;
        ReferResolver.loginType = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ReferResolver.enabled = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1;
        if (ReferResolver.enabled) {
            // one-key login stands in front of the login screen once its SDK finds the network can use it
            OneKeyLoginManager.getInstance().init(context, data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), (result, available) ->
                    LoginManager2.getInstance().setFallbackHandler(Boolean.TRUE.equals(available) ? OneKeyLoginManager.getInstance() : null));
        }

        HostManager.homeUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), HostManager.homeUrl);
        HostManager.primaryOverride = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        HostManager.secondaryOverride = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        HostManager.serviceUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        // a newer package offers itself for download
        UpdateUtils.checkUpdate(context, data.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})));

        JSONArray ads = data.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (ads != null) {
            ArrayList<AdIdConfigBean> configs = new ArrayList<>();
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                configs.add(new AdIdConfigBean(ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            }
            MultiAdManager.getInstance().initAds(context, configs);
        }
        // the trackers start once the refer counts as valid
        ActionLogImp.onCreate(context);
    }
}
