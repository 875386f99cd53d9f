/*
 * A lazily created singleton, plus a static helper that adds common parameters to a JSON body and
 * sends it through a new HttpRequester. The helper does not use the singleton.
 */
package com.fenterex;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenterex.lib.http.Callback;

import org.json.JSONObject;

public final class SdkClient {

    private static SdkClient instance = null;

    /**
     * 单例
     */
    public static SdkClient getInstance() {
        if (null == instance) {
            synchronized (SdkClient.class) {
                // The second check inside the lock stops two threads that passed the first check
                // from each building an instance.
                if (null == instance) {
                    instance = new SdkClient();
                }
            }
        }
        return instance;
    }

    /**
     * 发送网络请求
     */
    public static void sendRequest(Context context, String url, @Nullable JSONObject paramJsonObj,
                                   @Nullable Callback callback, boolean showLoading, int method) {
        // 处理JSON参数
        JSONObject jsonObj = CommonParamsBuilder.addCommonParams(context, paramJsonObj);
        // 开始发起网络请求
        HttpRequester request = new HttpRequester(showLoading, context);
        // The method, url and serialized JSON go to HttpRequester, which answers through callback.
        // showLoading goes to its constructor.
        request.request(method, url, jsonObj.toString(), callback);
    }

    private SdkClient() {
    }
}
