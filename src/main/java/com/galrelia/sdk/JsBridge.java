/*
 * Exposes methods to a page's JavaScript. Android runs these calls on a WebView background thread,
 * so the ones that show, hide, close or capture views post their work to mainHandler, while plain
 * queries answer directly. exec is the generic entry. It dispatches on the event string and runs
 * SDK actions through VinSdk.execAction, whose outcome reaches the page later through
 * sendCallback. Events it does not handle, or whose checks throw, go to fallbackHandler.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.core.IconCallback;
import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.core.VinSdk;
import com.galrelia.sdk.model.order.OrderInfo;
import com.galrelia.sdk.platform.BasePlatform;
import com.galrelia.sdk.utils.ToastUtil;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页与 SDK 之间的 JS 接口：页面经 exec 调用 SDK 的 action，显示 / 隐藏承载它的页面，取玩家与角色信息，
 * 支付，跳转应用等。exec 未处理的事件交给 {@link #fallbackHandler}。
 */
public class JsBridge {
    public final WebView webView;
    public final Context context;
    /**
     * Receives the page's setCancelable value unchanged.
     */
    public final DialogController4 viewController;
    /**
     * Optional. It answers exec events not matched here; when it is null, the page gets null.
     */
    public KeyResolver fallbackHandler;
    /**
     * Bound to the main looper so calls arriving on the bridge thread can work with views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built on the first getInfo and reused for every later call.
     */
    private Map config;

    public JsBridge(WebView webView, DialogController4 viewController) {
        this.webView = webView;
        this.context = webView.getContext();
        this.viewController = viewController;
    }

    /** 把 action 的结果交回页面 */
    private void sendCallback(int actionId, String callback, Integer error, String message) {
        // Puts the error code, message, action id and callback id in one JSON object.
        // JSONObject.quote turns it into an escaped JS string literal, and it is wrapped in a
        // script call. The null result callback means the script's return value is ignored.
        HashMap<String, Object> map = new HashMap<>();
        map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), error);
        map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), message);
        map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), actionId);
        map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), callback);
        webView.evaluateJavascript(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + JSONObject.quote(new JSONObject(map).toString())
                + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null);
    }

    /**
     * 执行事件：SDK 的 action、查询是否支持某 action、账号已注销、打开外部链接；其余交给 fallbackHandler
     *
     * @param event 事件标签
     * @param body  事件参数
     */
    @JavascriptInterface
    public String exec(String event, String body) {
        // An exception from the event checks falls through to fallbackHandler. A null event, for
        // instance, throws on equals and ends up there.
        try {
            if (event.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                try {
                    JSONObject object = new JSONObject(body);
                    Activity currentActivity = AppContext.INSTANCE.getCurrentActivity();
                    // The action id is required, so a missing or non-integer id throws and exec
                    // returns that exception's message. The callback id defaults to a random UUID,
                    // and data may be absent, in which case null is passed.
                    int actionId = object.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    String callback = object.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), UUID.randomUUID().toString());
                    JSONObject data = object.optJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    // The lambda captures actionId and callback so the page can match the later
                    // reply to its request. The page learns the outcome only through sendCallback.
                    VinSdk.getInstance().execAction(currentActivity, actionId, data == null ? null : data.toString(),
                            (errorCode, message) -> sendCallback(actionId, callback, errorCode, message));
                    return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                } catch (Exception e) {
                    return e.getMessage();
                }
            } else if (event.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                // Delete-account listeners run on ThreadPools' executor, and exec answers without
                // waiting for them.
                ThreadPools.getInstance().execute(() -> {
                    for (MarkerInterface listener : CoreData.getInstance().getDeleteAccountListener()) {
                        listener.onDeleteAccount();
                    }
                });
                return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            } else if (event.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                try {
                    return VinSdk.getInstance().isSupportAction(new JSONObject(body).getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))
                            ? XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                            : XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                } catch (JSONException e) {
                    // A body that is not JSON or lacks the id gets this reply rather than falling
                    // through to the fallback.
                    return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                }
            } else if (event.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                try {
                    // body is parsed as the intent's data URI. A failure, such as no app to handle
                    // it, returns text with the exception message appended.
                    context.startActivity(new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Uri.parse(body)));
                    return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                } catch (Exception e) {
                    return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + e.getMessage();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached for every event not handled above.
        return fallbackHandler == null ? null : fallbackHandler.resolve(event, body);
    }

    @JavascriptInterface
    public void CopyStringWithString(String text) {
        DeviceInfo3.copyToClipboard(context, text);
    }

    @JavascriptInterface
    public void changeCpIcon(int index) {
        IconCallback iconCallback = CoreData.getInstance().getIconCallback();
        // Does nothing when CoreData holds no IconCallback.
        if (iconCallback != null) {
            iconCallback.callback(index);
        }
    }

    @JavascriptInterface
    public void closeContentView() {
        // Closing is posted to the main thread because it touches the dialog.
        mainHandler.post(new DismissRunnable3(this));
    }

    /** 1：显示承载页面，0：隐藏 */
    @JavascriptInterface
    public void contentNoticeView(int state) {
        // The state goes to ShowOrDismissRunnable on the main thread.
        mainHandler.post(new ShowOrDismissRunnable(this, state));
    }

    /** 玩家与设备信息 */
    @JavascriptInterface
    public String getInfo() {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> userMap = new HashMap<>();
        UserInfo2 user = CoreData.getInstance().getUser();
        // With no user in CoreData, an empty user object is sent rather than none.
        if (user != null) {
            userMap.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), user.getToken());
            userMap.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), user.getAccount());
            userMap.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), user.getPhone());
            userMap.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), user.getIdcard());
        }
        // Parameters from PayloadEncoder.buildParams, built once and then shared by later calls.
        if (config == null) {
            config = PayloadEncoder.buildParams(context, new HashMap<>());
        }
        map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), userMap);
        map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), config);
        return new JSONObject(map).toString();
    }

    /** 游戏最后上报的角色信息 */
    @JavascriptInterface
    public String getRole() {
        BasePlatform platform = VinCore.sdkPlatform;
        if (platform != null) {
            // Returns gameInfo's text as it is. With no platform set, a fixed reply is returned
            // instead.
            return platform.gameInfo.toString();
        }
        return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    }

    @JavascriptInterface
    public void hiddenContentView() {
        mainHandler.post(new DismissRunnable(this));
    }

    /** 启动应用，1 成功，0 失败 */
    @JavascriptInterface
    public int jp(String packageName) {
        return DeviceInfo3.launchApp(context, packageName) ? 1 : 0;
    }

    @JavascriptInterface
    public void logout() {
        // Logout is posted to the main thread rather than run on the bridge thread.
        mainHandler.post(() -> VinSdk.getInstance().logout(context));
    }

    @JavascriptInterface
    public void payToSdk(String jsonString) {
        try {
            // The order id is read with getString, so a missing one throws and no payment starts.
            // Every other field uses opt and falls back to an empty string, 0 or 0L. Any error is
            // only printed, and the page is not told.
            JSONObject obj = new JSONObject(jsonString);
            OrderInfo order = new OrderInfo();
            order.setDsn(obj.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDpid(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDpname(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDpdesc(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDradio(obj.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setMoney(obj.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setCurrency(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDsid(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDsname(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDrid(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDrname(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDrlevel(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDrce(obj.optLong(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0L));
            order.setDrvip(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            order.setDext(obj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            // Payment starts from CoreData's activity, not from this view's context.
            VinSdk.getInstance().pay(CoreData.getInstance().getActivity(), order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 支付页取消 */
    @JavascriptInterface
    public void pcb() {
        // On the main thread, reports a pay result with code -2 to the SdkCallback listener;
        // nothing happens when none is set.
        mainHandler.post(() -> {
            SdkCallback listener = CoreData.getInstance().getListener();
            if (listener != null) {
                listener.onPay(new SdkResult.PayResult(-2, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            }
        });
    }

    /** 把页面截图存入相册 */
    @JavascriptInterface
    public void saveContentViewAsImage() {
        // The capture runs on the main thread, where the view can be drawn.
        mainHandler.post(new ViewScreenshotTask(webView, context));
    }

    /** 1：承载页面不可取消 */
    @JavascriptInterface
    public void setCancelable(int isCancelable) {
        // The int is passed through unchanged; the controller decides what each value means.
        viewController.setProgress(isCancelable);
    }

    /** 应用是否已安装，1 已安装，0 未安装 */
    @JavascriptInterface
    public int sfazyy(String packageName) {
        return DeviceInfo3.isAppInstalled(context, packageName) ? 1 : 0;
    }

    @JavascriptInterface
    public void showContentView() {
        // Showing is posted to the main thread through ActionRunner.
        mainHandler.post(new ActionRunner(this));
    }

    @JavascriptInterface
    public void toast(String message) {
        ToastUtil.toast(context, message);
    }
}
