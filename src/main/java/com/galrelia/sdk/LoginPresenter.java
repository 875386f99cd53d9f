/*
 * canLaunch parses the init reply and returns whether the launch may go on: a non-zero code or a
 * JSON error reports a failed InitResult to the listener in CoreData and returns false. On code 0
 * it copies the data object's fields into the static SdkState and UrlRotator, hands the update,
 * host and ad sections to ApkInstallHelper, UrlRotator and MultiAdManager, and calls
 * DefaultInstances.defaultCallback.init last. Every key comes from XpJni.oOoOo00Oo0Oo.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.net.Uri;

import com.galrelia.sdk.ad.ads.AdIdConfigBean;
import com.galrelia.sdk.ad.ads.MultiAdManager;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.welvinix.sdk.XpJni;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析初始化接口的返回：下发配置写入 SdkState 与 UrlRotator，启动广告与小游戏；失败时以初始化失败回调游戏
 */
public abstract class LoginPresenter {

    public static boolean canLaunch(Context context, String result) {
        try {
            JSONObject reply = new JSONObject(result);
            // getInt throws JSONException when the code is missing or cannot be read as an int, so
            // such a reply ends in the INIT_FAIL_EXCEPTION branch.
            int code = reply.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            if (code != 0) {
                CoreData.getInstance().getListener().onInit(new SdkResult.InitResult(code,
                        reply.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
                return false;
            }
            JSONObject data = reply.optJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            // A reply with code 0 but no data object still returns true and changes no state.
            if (data != null) {
                SdkState.appId = data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                SdkState.channelName = data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                SdkState.configJson = data.optJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                SdkState.promoConfig = data.optJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // Absent keys keep the current cacheSeconds and homeUrl, but set loginState and
                // retryCount to 0, the plain strings to empty and the two config objects to null.
                SdkState.cacheSeconds = data.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), SdkState.cacheSeconds);
                SdkState.loginState = data.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                SdkState.retryCount = data.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                UrlRotator.fallbackHost = data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                UrlRotator.homeUrl = data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), UrlRotator.homeUrl);
                // isNull is also true for a missing key, so the cached Uri is cleared unless the
                // reply carries a value.
                UrlRotator.tracker.cachedUri = data.isNull(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) ? null : Uri.parse(data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                ApkInstallHelper.showUpdateDialog(context, data.optJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                JSONArray hosts = data.optJSONArray(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // An absent or empty host array leaves UrlRotator's domains as they were.
                if (hosts != null && hosts.length() > 0) {
                    ArrayList<String> domains = new ArrayList<>();
                    for (int i = 0; i < hosts.length(); i++) {
                        domains.add(hosts.getString(i));
                    }
                    UrlRotator.updateUrls(domains);
                }
                JSONArray ads = data.optJSONArray(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // initAds runs whenever the ad array is present, even when it is empty; a
                // non-object element makes getJSONObject throw into the catch below.
                if (ads != null) {
                    ArrayList<AdIdConfigBean> configs = new ArrayList<>();
                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject ad = ads.getJSONObject(i);
                        configs.add(new AdIdConfigBean(ad.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                                ad.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                                ad.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                                ad.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                                ad.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                                ad.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
                    }
                    MultiAdManager.getInstance().initAds(context, configs,
                            data.optJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                }
                DefaultInstances.defaultCallback.init(context, data.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            }
            return true;
        } catch (JSONException e) {
            // Fields written above before the JSON error stay written; only this callback and the
            // false result report the failure.
            CoreData.getInstance().getListener().onInit(new SdkResult.InitResult(SdkResult.Code.INIT_FAIL_EXCEPTION, e.getMessage()));
            return false;
        }
    }
}
