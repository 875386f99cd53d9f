/*
 * Builds and sends the SDK's HTTP requests. Most request methods put their fields in a map and
 * wrap it in a JSONObject. They hand it to post, which adds the common parameters through
 * PayloadEncoder and runs the request through RequestTask. Each URL is ReportUrlProvider's base
 * URL followed by a path. report instead queues a RetryableRequest on the cached thread pool.
 * reportEncoded sends synchronously through HttpUtil and reports whether the status was 200.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.Context;

import com.galrelia.sdk.bean.LSLogActionData;
import com.galrelia.sdk.http.Callback;
import com.welvinix.sdk.XpJni;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * SDK 接口请求：初始化、登录、验证码、配置、事件与崩溃上报
 */
public final class ReportSdk {
    /**
     * An eagerly created singleton. Only syncDeviceInfo and getCheckLogined are instance methods,
     * so they are the only calls that need it; the rest are static.
     */
    private static final ReportSdk instance = new ReportSdk();

    private ReportSdk() {
    }

    public static ReportSdk getInstance() {
        return instance;
    }

    /**
     * 发送网络请求：加上公共参数后经 RequestTask 交给 XpJni 发出（method 1 为 POST，其余为 GET）
     */
    public static void post(Context context, String url, JSONObject body, Callback callback, boolean showLoading, int method) {
        String type = method == 1 ? XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) : XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        JSONObject params = PayloadEncoder.buildParams(context, body);
        // A LoadingDialog is created only when showLoading is set, and null is passed otherwise.
        // callback may be null as well, as reportEvent passes.
        RequestTask.request(type, 10, url, params.toString(), showLoading ? new LoadingDialog(context) : null, callback);
    }

    /**
     * 初始化请求：上报设备与应用信息，回调收到接口返回
     */
    public final void syncDeviceInfo(Context context, Callback callback) {
        // Sends no fields of its own; the null body goes straight to PayloadEncoder.buildParams.
        post(context, ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null, callback, false, 1);
    }

    /**
     * 按设备码查询（并完成）免密登录
     */
    public final void getCheckLogined(Context context, String code, boolean showLoading, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), code);
        // The only request here whose loading dialog depends on the caller's flag.
        post(context, ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new JSONObject(params), callback, showLoading, 1);
    }

    /**
     * 账号密码登录
     */
    public static void postPath(Context context, String account, String password, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), account);
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), password);
        post(context, ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new JSONObject(params), callback, false, 1);
    }

    /**
     * 发送验证码（手机号或邮箱，type 为验证码用途）
     */
    public static void bindPhone(Activity activity, String target, String type, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), target);
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), type);
        // Takes an Activity as the Context and always asks for a loading dialog.
        post(activity, ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new JSONObject(params), callback, true, 1);
    }

    /**
     * 拉取某个区域的配置
     */
    public static void fetchConfig(Context context, String area, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), area);
        post(context, ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new JSONObject(params), callback, false, 1);
    }

    /**
     * 登录流程事件上报
     */
    public static void reportEvent(Context context, EventData2 event, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), event.value);
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), message);
        // No callback is passed, so the caller gets nothing back about the outcome.
        post(context, ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new JSONObject(params), null, false, 1);
    }

    /**
     * 行为日志上报（失败时换域名重试）
     */
    public static void report(Context context, LSLogActionData data) {
        String body = PayloadEncoder.buildParams(context, data.toJSONObject()).toString();
        // The record's eid is appended to the path, so each log record is posted to its own URL.
        String url = ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + data.getEid();
        // Runs on a pooled thread, so the caller returns before the request is sent.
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
            // Blocks the calling thread. The body is first passed through XpJni.oOoOoo0Oo0OO, and
            // only a response type of 200 counts as delivered.
            return HttpUtil.post(ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                    XpJni.oOoOoo0Oo0OO(0, body), false).type == 200;
        } catch (SocketTimeoutException e) {
            // A socket timeout means the record was not delivered, so it returns false instead of
            // throwing.
            return false;
        }
    }
}
