package com.welvinix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Build;

import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.model.init.SdkConfig;
import com.galrelia.sdk.views.weidgets.PrivacyPolicyDialog;
import com.galrelia.sdk.ThreadPools;
import com.galrelia.sdk.ReportSdk;
import com.galrelia.sdk.StringBuilderUtil;
import com.galrelia.sdk.DecoderConstants;
import com.galrelia.sdk.ReportUrlProvider;
import com.galrelia.sdk.SdkInitializer;
import com.galrelia.sdk.DeviceInfo;
import com.galrelia.sdk.PreferenceStore;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.DeviceInfo3;
import com.galrelia.sdk.RequestTask2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XpSdk {

  private XpSdk() {

  }

  public static void startCheck(ResultCallback callback) {
    int failCount = PreferenceStore.getInt3(DecoderConstants.helper.application, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    if (failCount >= 5){
      callback.onResult(999);
      return;
    }
    ResultCallback finalCallback = result -> {
      ThreadPools.getInstance().execute(() -> callback.onResult(result));
    };
    ThreadPools.getCachedExecutor().execute(() -> {
      // a stored timestamp that still lies in the future ends the check with result 1
      String lastTimeStr = SdkConfig.get(DecoderConstants.helper.application).getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
      if (lastTimeStr !=null && lastTimeStr.matches(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
        int lastCheckTime = Integer.parseInt(lastTimeStr);
        long currentCheckTime = System.currentTimeMillis() / 1000;
        if (lastCheckTime <= currentCheckTime) {
          checkReachability(finalCallback);
          return;
        }
        finalCallback.onResult(1);
        return;
      }
      checkReachability(finalCallback);
    });
  }

  private static boolean isUrlReachable(String urlString) {
    try {
      URL url = new URL(urlString);
      HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);  // without proxy.
      urlConnection.setConnectTimeout(1000);
      urlConnection.setReadTimeout(1000);
      urlConnection.connect();
      boolean success = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
      urlConnection.disconnect();
      return success;
    } catch (IOException e) {
      return false;
    }
  }

  private static void checkReachability(ResultCallback callback) {
    String reachabilityUrl = SdkConfig.get(DecoderConstants.helper.application).getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    if (reachabilityUrl != null && isUrlReachable(reachabilityUrl)) {
      callback.onResult(2);
      return;
    }
    requestConfig(callback);
  }

  private static void requestConfig(ResultCallback callback) {
    ReportSdk.getInstance();
    Callback responseCallback = obj -> {
      try {
        JSONObject respObj = new JSONObject(obj);
        int code = respObj.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

        if (code != 0) {
          showRetryDialog(callback);
          return;
        }
        JSONObject jsonContent = respObj.optJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if (jsonContent != null) {
          if (jsonContent.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) == 1) {
            callback.onResult(3);
            return;
          }
          if (jsonContent.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) == 1) {
            if(DeviceInfo3.isVpnConnected(DecoderConstants.helper.application)){
              callback.onResult(31);
              return;
            }
          }
          if (jsonContent.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) == 1) {
            boolean fbPackage = DeviceInfo3.isAppInstalled(DecoderConstants.helper.application, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            boolean twitterPackage = fbPackage && DeviceInfo3.isAppInstalled(DecoderConstants.helper.application, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            if (fbPackage && twitterPackage) {
              callback.onResult(32);
              return;
            }
          }
        }
      } catch (JSONException e) {
        showRetryDialog(callback);
        return;
      }
      callback.onResult(999);
    };

    // request body: SDK, app, device and locale details
    Application application = DecoderConstants.helper.application;
    HashMap<String, Object> params = new HashMap<>();
    params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), VinCore.getSDKVersion());
    params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), application.getPackageName());
    params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), DeviceInfo3.getAppVersionName(application));
    params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000L);
    params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
    params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), DeviceInfo.getDev(application));
    // the device identifier is only sent once the privacy policy is accepted
    if (PrivacyPolicyDialog.isAgreedPrivacyPolicy(application)) {
      params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), DeviceInfo3.getAndroidId(application));
    }
    params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), SdkConfig.get(application).getLangAndCt());
    Locale locale = Locale.getDefault();
    params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
        locale.getLanguage() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + locale.getCountry());

    ReportSdk.getInstance();
    StringBuilder urlBuilder = new StringBuilder().append(ReportUrlProvider.getBaseUrl());
    String url = StringBuilderUtil.appendDecoded(new byte[]{}, new byte[]{}, urlBuilder);
    String body = new JSONObject(params).toString();

    RequestTask2 task = new RequestTask2(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), url, body, responseCallback, null);
    task.encryptRequest = true;
    task.decryptResponse = true;
    task.showToast = false;
    task.runTask();
  }

  private static void showRetryDialog(ResultCallback callback) {
    SdkInitializer helper = DecoderConstants.helper;
    Activity activity = helper.getCurrentActivity();
    if (activity != null) {
      String lastTimeStr = SdkConfig.get(helper.application).getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
      if (lastTimeStr != null && lastTimeStr.matches(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) && Integer.parseInt(lastTimeStr) > System.currentTimeMillis() / 1000) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        builder.setTitle(ExitDialog.getString(activity,XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).setCancelable(false);
        builder.setMessage(ExitDialog.getString(activity,XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        builder.setPositiveButton(ExitDialog.getString(activity,XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), (dialog, which) -> {
          requestConfig(callback);
        });
        builder.show();
        return;
      }
    }
    callback.onResult(999);
  }

  public interface ResultCallback {
    void onResult(int code);
  }
}
