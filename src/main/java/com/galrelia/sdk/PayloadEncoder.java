/*
 * Fills a parameter map with common request fields: the SDK and app versions, a timestamp in
 * seconds, device and locale data, and, when available, a user ID and a token. Every key comes
 * from XpJni.oOoOo00Oo0Oo. Some fields overwrite the caller's entry, while others are added only
 * when the caller has not supplied the key. The JSONObject overload copies the JSON into a
 * HashMap, runs the map version and wraps the result back into JSON.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.model.init.SdkConfig;
import com.galrelia.sdk.views.weidgets.PrivacyPolicyDialog;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public abstract class PayloadEncoder {

    /**
     * When a map is given, the caller's own map is changed and returned, so the caller sees the
     * added keys; a null map gets a fresh HashMap. An exception stops the filling at that point,
     * but the map is still returned with the fields added so far.
     */
    public static Map buildParams(Context context, HashMap<String, Object> map) {
        HashMap<String, Object> params = map != null ? map : new HashMap<>();

        try {

            params.put(
                XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}),
                VinCore.getSDKVersion()
            ); //sdk 版本

            params.put(
                XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}),
                DeviceInfo3.getAppVersionName(context)
            ); //APP 版本
            params.put(
                XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}),
                DeviceInfo3.getVersionCode(context)
            ); //版本号
            // Integer division gives whole seconds, so 12345678 ms becomes 12345.
            params.put(
                XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}),
                System.currentTimeMillis() / 1000
            ); //当前时间
            params.put(
                XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}),
                DeviceInfo.getDev(context)
            ); //设备号

            // The value of this entry is also produced by XpJni.oOoOo00Oo0Oo rather than read from
            // the device or the app.
            params.put(
                XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}),
                XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{})
            );
            params.put(
                XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}),
                Build.VERSION.RELEASE
            ); //android版本

            // The user ID fills this slot when the key is missing or holds an empty string; any
            // other caller value, including a stored null, is kept.
            if ((!params.containsKey(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{})) ||
                Objects.equals(params.get(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{})), "")) &&
                VinCore.getUserId(context) != null
            ) {
                params.put(XpJni.oOoOo00Oo0Oo(new byte[]{},
                        new byte[]{}),
                        VinCore.getUserId(context)
                );//用户ID
            }
            // This entry and the next two are set only when the caller has not supplied the key; a
            // key that is present with a null value still counts as supplied.
            if (!params.containsKey(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}))
            ) {
                params.put(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}),
                DeviceInfo.getRefer3(context));
            }

            if (!params.containsKey(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                // The value is one of two XpJni.oOoOo00Oo0Oo results, chosen by
                // EmulatorDetector.isEmulator.
                params.put(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}),
                EmulatorDetector.isEmulator(context) ?
                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) :
                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                );
            }

            if (!params.containsKey(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{})))
            {
                params.put(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}),
                DeviceInfo3.getSignatureDigest(context, XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}))
                );
            }

            // The referral code and the Android ID are added only after the privacy policy has
            // been accepted, and then they overwrite any caller values.
            if (PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)) {
                params.put(XpJni.oOoOo00Oo0Oo(new byte[]{},
                        new byte[]{}),
                        DeviceIdCallback.getRefer(context)
                );//引荐码

                params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), DeviceInfo3.getAndroidId(context));
            }


            // This field and the locale field below always overwrite whatever the caller passed.
            params.put(XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}),
                SdkConfig.get(context).getLangAndCt()
            ); //语言环境

            //获取系统语言环境
            Locale locale = Locale.getDefault();
            // Joins the language and the country with a separator: a default locale of en_US gives
            // "en", the separator, then "US". A locale with no country leaves the separator at the
            // end.
            params.put(XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}),
                locale.getLanguage() +
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) +
                    locale.getCountry()
            ); //获取当前语言-地区/国家

            // The stored token is used only when the caller gave no such key and the token is
            // neither null nor empty.
            if (!params.containsKey(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}))
                && !TextUtils.isEmpty(VinCore.getToken(context))
            ) {
                params.put(
                        XpJni.oOoOo00Oo0Oo(new byte[]{},
                                new byte[]{}),
                        VinCore.getToken(context)
                ); //token
            }
        }catch (Exception e){ e.printStackTrace();}
        return params;
    }

    public static JSONObject buildParams(Context context, JSONObject paramsOrig) {
        HashMap<String, Object> params = null;
        // A null JSON object passes null on, so the map overload creates a fresh map.
        if (paramsOrig == null) {
            params = null;
        } else {
            Iterator<String> keys = paramsOrig.keys();
            params = new HashMap<String, Object>();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt keeps each value as stored, including JSONObject.NULL for JSON nulls, and
                // such a key then counts as supplied.
                params.put(key, paramsOrig.opt(key));
            }
        }
        // Builds a new JSONObject from the filled map; paramsOrig itself is left unchanged.
        return new JSONObject(buildParams(context, params));
    }
}
