package com.fenterex;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;
import com.stringdecoder.StringDecoder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class CommonParamsBuilder {

    @NonNull
    public static Map addCommonParams(Context context, @Nullable HashMap businessParam) {
        if(businessParam==null){
            businessParam = new HashMap();
        }
        try {
            String version = GameCore.getSDKVersion();
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),version);
            String appVersion = DeviceUtils.getVersionName(context);
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),appVersion);
            String appVersionCode = String.valueOf(DeviceUtils.getVersionCode(context));
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),appVersionCode);
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),ReferResolver.launchTimestamp);
            String deviceId = DeviceUtils.getDeviceId(context);
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),deviceId);
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
            String androidVersion = Build.VERSION.RELEASE;
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),androidVersion);
            if (!businessParam.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})) ||
                    Objects.equals(businessParam.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "")) {
                if(GameCore.getUserId(context)!=null){
                    businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getUserId(context));
                }
            }

            if(!businessParam.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                    !TextUtils.isEmpty(GameCore.getToken(context))){
                businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),GameCore.getToken(context));
            }



            if(!businessParam.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})))
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),ReferResolver.getRefer2(context));

            if(!businessParam.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})))
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),EmulatorDetector.isEmulator(context)?
                    StringDecoder.decode(new byte[]{-71}, new byte[]{10, 120}):
                    StringDecoder.decode(new byte[]{-4}, new byte[]{-60, 52}));

            if(!businessParam.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})))
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),DeviceUtils.getSignatureHash(context,StringDecoder.decode(new byte[]{}, new byte[]{})));

            if(PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)){
                String imei = DeviceUtils.getImei(context);
                businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imei);
                String imsi = DeviceUtils.getReflectiveSimId(context);
                businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imsi);
                String productname = ProductInfo.getProductName(context);
                businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}), productname);
                String androidID = DeviceUtils.getAndroidId(context);
                businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}), androidID);
            }
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                String country = locale.getCountry();
                businessParam.put(StringDecoder.decode(new byte[]{},new byte[]{}), language + StringDecoder.decode(new byte[]{}, new byte[]{}) + country);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return businessParam;
    }

    @NonNull
    public static JSONObject addCommonParams(Context context, @Nullable JSONObject businessParam)  {
        if(businessParam==null){
            businessParam = new JSONObject();
        }
        try {
            String version = GameCore.getSDKVersion();
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),version);
            String appVersion = DeviceUtils.getVersionName(context);
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),appVersion);
            String appVersionCode = String.valueOf(DeviceUtils.getVersionCode(context));
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),appVersionCode);
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),ReferResolver.launchTimestamp);
            String deviceId = DeviceUtils.getDeviceId(context);
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),deviceId);
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
            String androidVersion = Build.VERSION.RELEASE;
            businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),androidVersion);
            if (businessParam.optString(StringDecoder.decode(new byte[]{}, new byte[]{})).isEmpty()) {
                if(GameCore.getUserId(context)!=null){
                    businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getUserId(context));
                }
            }
            if(businessParam.optString(StringDecoder.decode(new byte[]{}, new byte[]{})).isEmpty()&&!TextUtils.isEmpty(GameCore.getToken(context))){
                businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),GameCore.getToken(context));
            }
            if(!businessParam.has(StringDecoder.decode(new byte[]{}, new byte[]{}))){
                businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),ReferResolver.getRefer2(context));
            }
            if(!businessParam.has(StringDecoder.decode(new byte[]{}, new byte[]{}))){
                businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}),EmulatorDetector.isEmulator(context)?
                        StringDecoder.decode(new byte[]{79}, new byte[]{-19, -126}):
                        StringDecoder.decode(new byte[]{4}, new byte[]{-75, -52}));
            }
            if(!businessParam.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getSignatureHash(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            if (PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)) {
                String imei=DeviceUtils.getImei(context);
                businessParam.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imei)
                        .put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getReflectiveSimId(context))
                        .put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProductInfo.getProductName(context))
                        .put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getAndroidId(context));
            }
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            businessParam.put(StringDecoder.decode(new byte[]{},new byte[]{}), language + StringDecoder.decode(new byte[]{}, new byte[]{}) + country);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return businessParam;
    }

}
