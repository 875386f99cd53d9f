package com.galrelia.sdk;

import android.content.Context;

import com.galrelia.sdk.bean.LSLogActionData;
import com.galrelia.sdk.http.Callback;
import com.welvinix.sdk.XpJni;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * SDK 接口请求：初始化、事件与崩溃上报
 */
public final class ReportSdk {
    private static final ReportSdk instance = new ReportSdk();

    private ReportSdk() {
    }

    public static ReportSdk getInstance() {
        return instance;
    }

    /**
     * 初始化请求：上报设备与应用信息，回调收到接口返回
     */
    public final void syncDeviceInfo(Context context, Callback callback) {
        JSONObject body = PayloadEncoder.buildParams(context, (JSONObject) null);
        RequestTask.request(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 10,
                ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), body.toString(), null, callback);
    }

    /**
     * 按地区拉取小游戏配置，回调收到接口返回
     */
    public static void fetchConfig(Context context, String area, Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), area);
        String body = new JSONObject(PayloadEncoder.buildParams(context, params)).toString();
        RequestTask.request(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 10,
                ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), body, null, callback);
    }

    /**
     * 行为日志上报（失败时换域名重试）
     */
    public static void report(Context context, LSLogActionData data) {
        String body = PayloadEncoder.buildParams(context, data.toJSONObject()).toString();
        String url = ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + data.getEid();
        ThreadPools.getCachedExecutor().execute(new RetryableRequest(body, url, 1));
    }

    /**
     * 同步上报一份崩溃记录，送达时返回 true
     */
    public static boolean reportEncoded(Context context, String key, String content, String option) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), key);
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), content);
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), option);
        String body = new JSONObject(PayloadEncoder.buildParams(context, params)).toString();
        try {
            return HttpUtil.post(ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                    XpJni.oOoOoo0Oo0OO(0, body), false).type == 200;
        } catch (SocketTimeoutException e) {
            return false;
        }
    }
}
