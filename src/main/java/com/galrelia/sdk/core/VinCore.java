/*
 * Implements the SDK's public API on top of a background TaskQueueThread and a main-looper
 * SdkMessageHandler. Init, login, pay and logout post messages 1, 10, 100 and 11 to the handler,
 * and data reports post 200 and 201. Activity-result, new-intent and permission callbacks are
 * queued on the executor and forwarded to the static sdkPlatform once it exists. Registered
 * SdkCallbacks are fanned out through one dynamic proxy stored in CoreData as the listener.
 * initSdk builds the common request params and hands a PlatformLoader to SdkLauncher. execAction
 * runs numbered actions (reward ads, privacy pages, the VIP button) on the main thread.
 */
package com.galrelia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.galrelia.sdk.AdEventForwarder;
import com.galrelia.sdk.AppContext;
import com.galrelia.sdk.DeviceInfo;
import com.galrelia.sdk.DialogManager;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.MarkerInterface;
import com.galrelia.sdk.ReportSdk;
import com.galrelia.sdk.RestartAwareCallbacks;
import com.galrelia.sdk.SdkConstants2;
import com.galrelia.sdk.SdkLauncher;
import com.galrelia.sdk.SdkMessageHandler;
import com.galrelia.sdk.TaskQueueThread;
import com.galrelia.sdk.ThrottleUtil;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.ad.ads.AdConfig$AdType;
import com.galrelia.sdk.ad.ads.MultiAdManager;
import com.galrelia.sdk.ad.dmp.ActionLogImp;
import com.galrelia.sdk.bean.LSLogActionData;
import com.galrelia.sdk.bean.RoleEvent;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.callback.ValueCallback;
import com.galrelia.sdk.model.CommonParamsSource;
import com.galrelia.sdk.model.EventData;
import com.galrelia.sdk.model.SDKCommonParams;
import com.galrelia.sdk.model.init.SdkConfig;
import com.galrelia.sdk.model.order.OrderInfo;
import com.galrelia.sdk.platform.BasePlatform;
import com.galrelia.sdk.utils.ActionListener;
import com.galrelia.sdk.utils.Logger;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.weidgets.PrivacyPolicyDialog;
import com.welvinix.sdk.XpJni;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 核心：回调列表、消息分发（SdkMessageHandler）、初始化流程与平台生命周期
 */
public abstract class VinCore extends RestartAwareCallbacks implements IVinApi {
    /**
     * Fixed once at class load from XpJni; getSDKVersion returns this same value.
     */
    private static final String sdkVersion = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    /**
     * Static and null until a platform is loaded, so every method that forwards to it checks for
     * null first.
     */
    public static BasePlatform sdkPlatform;
    public static SDKCommonParams sdkCommonParams;

    /**
     * Holds no duplicates, and the proxy calls callbacks in the order they were registered.
     */
    private final ArrayList<SdkCallback> callbacks = new ArrayList<>();
    public final TaskQueueThread executor;
    public final SdkMessageHandler handler;
    /**
     * Set by action 2103 and invoked by action 2104; isSupportAction reports 2104 as supported
     * only once this is non-null.
     */
    private ValueCallback<Integer> vipCallback;

    /**
     * The worker thread is started before any method can enqueue work on it. The handler is bound
     * to the main looper, so messages are handled on the UI thread whatever thread sends them. The
     * dispatcher is registered first, which also installs the proxy listener.
     */
    public VinCore() {
        executor = new TaskQueueThread();
        executor.start();
        handler = new SdkMessageHandler(this, Looper.getMainLooper());
        registerSdkCallback(AppContext.INSTANCE.dispatcher);
    }

    public static String getRefer(Context context) {
        return DeviceInfo.getRefer3(context);
    }

    public static String getSDKDev(Context context) {
        return DeviceInfo.getDev(context);
    }

    public static String getSDKVersion() {
        return sdkVersion;
    }

    public static String getToken(Context context) {
        // Returns null when no user is stored; the context argument is not used.
        return CoreData.getInstance().getUser() != null ? CoreData.getInstance().getUser().getToken() : null;
    }

    public static String getUserId(Context context) {
        return CoreData.getInstance().getUser() != null ? CoreData.getInstance().getUser().getUid() : null;
    }

    /**
     * The core argument is not used; the context always comes from CoreData.
     */
    static Context getContext2(VinCore core) {
        return CoreData.getInstance().getContext();
    }

    /**
     * 设备标识获取完成后（CoreCallback）请求初始化接口，结果由 SdkLauncher 加载平台
     */
    static void initSdk(VinCore core) {
        Context context = getContext2(core);
        SdkConfig config = SdkConfig.get(context);
        // The config is stored on SdkLauncher before launcher.init runs.
        SdkLauncher.sdkConfig = config;
        CommonParamsSource source = new CommonParamsSource();
        source.referer = getRefer(context);
        // The referer is set on the source before buildCommonParams, so it is part of the shared
        // params.
        sdkCommonParams = source.buildCommonParams();
        SdkLauncher launcher = SdkLauncher.getInstance();
        // The loader is bound to this core before init, so the init result can build this core's
        // platform.
        launcher.adLoader = new PlatformLoader(core);
        launcher.init(context);
    }

    public abstract BasePlatform getPlatform(Context context, SdkConfig sdkConfig, SdkCallback callback);

    @Override
    public void registerSdkCallback(SdkCallback sdkCallback) {
        // Null and already-registered callbacks are ignored.
        if (sdkCallback != null && !callbacks.contains(sdkCallback)) {
            callbacks.add(sdkCallback);
        }
        // The proxy is created only on the first registration. Later callbacks just join the list,
        // which the proxy reads again on every call.
        if (CoreData.getInstance().getListener() == null) {
            CoreData.getInstance().setListener((SdkCallback) Proxy.newProxyInstance(SdkCallback.class.getClassLoader(),
                    new Class[]{SdkCallback.class}, (proxy, method, args) -> {
                        // Iterates over a copy, so a callback that registers or unregisters during
                        // dispatch does not break the loop. Every callback receives the same
                        // arguments, and their return values are discarded.
                        for (SdkCallback callback : new ArrayList<>(callbacks)) {
                            method.invoke(callback, args);
                        }
                        return null;
                    }));
        }
    }

    @Override
    public boolean unregisterSdkCallback(SdkCallback sdkCallback) {
        // The proxy stays installed as the listener; with an empty list, listener calls reach no
        // callback.
        return callbacks.remove(sdkCallback);
    }

    @Override
    public void clearSdkCallback() {
        callbacks.clear();
    }

    @Override
    public void init(Activity activity) {
        Logger.i(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // The activity is refreshed before message 1 is sent, so the handler works with the new
        // activity.
        CoreData.getInstance().refreshSDKActivity(activity);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void setGameActivity(Activity activity) {
        CoreData.getInstance().refreshSDKActivity(activity);
    }

    @Override
    public void login(Context context) {
        Logger.i(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // When ThrottleUtil refuses the key within its 1000 ms window, the caller still gets a
        // result: a localized toast and an immediate LOGIN_FAIL through the listener, with no
        // message sent.
        if (!ThrottleUtil.isRateAllowed(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 1000)) {
            String text = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            ToastUtil.toast(context, text);
            CoreData.getInstance().getListener().onLogin(new SdkResult.LoginResult(SdkResult.Code.LOGIN_FAIL, text));
            return;
        }
        // Message 10 carries the context as its obj.
        handler.obtainMessage(10, context).sendToTarget();
    }

    @Override
    public boolean isLogin(Context context) {
        // Returns false until a platform is loaded, whatever user data CoreData holds.
        return sdkPlatform != null && sdkPlatform.isLogin(context);
    }

    @Override
    public void pay(Context context, OrderInfo order) {
        Logger.i(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if (!ThrottleUtil.isRateAllowed(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 1000)) {
            String text = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            ToastUtil.toast(context, text);
            CoreData.getInstance().getListener().onPay(new SdkResult.PayResult(SdkResult.Code.PAY_FAIL, text));
            return;
        }
        Message message = handler.obtainMessage(100, context);
        // The order rides in the message bundle as a Serializable under the XpJni key, for the
        // handler of message 100 to read.
        message.getData().putSerializable(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), order);
        message.sendToTarget();
    }

    @Override
    public void logout(Context context) {
        Logger.i(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // Before a platform exists, logout does nothing and sends no result to the listener,
        // unlike a throttled login or pay.
        if (sdkPlatform != null) {
            handler.obtainMessage(11, context).sendToTarget();
        }
    }

    @Override
    public void exit(Context context) {
        Logger.i(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // Exit goes through DialogManager's own handler as message 102, not through this core's
        // handler.
        DialogManager.getInstance().handler.obtainMessage(102, context).sendToTarget();
    }

    @Override
    public void deleteAccount(Context context) {
        // Opens the privacy page at the tracker's reportUri, with its authority rewritten to the
        // current host.
        PrivacyPolicyDialog.showPrivacyContent(context,
                UrlRotator.rewriteAuthority(UrlRotator.tracker.reportUri, UrlRotator.currentHost).toString());
    }

    @Override
    public void addDeleteAccountListener(MarkerInterface listener) {
        CoreData.getInstance().addDeleteAccountListener(listener);
    }

    @Override
    public boolean removeDeleteAccountListener(MarkerInterface listener) {
        return CoreData.getInstance().removeDeleteAccountListener(listener);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Runs on the executor thread in call order; if no platform exists when the task runs, the
        // event is dropped.
        executor.enqueue(() -> {
            if (sdkPlatform != null) {
                sdkPlatform.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        executor.enqueue(() -> {
            if (sdkPlatform != null) {
                sdkPlatform.onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        executor.enqueue(() -> {
            if (sdkPlatform != null) {
                sdkPlatform.onNewIntent(activity, intent);
            }
        });
    }

    @Override
    public boolean isSupportAction(int actionType) {
        // 1001 needs a loaded reward video, 2101 a cached uri, and 2102 a non-empty base uri. 2103
        // is always supported and 2104 only after 2103; every other code is unsupported.
        switch (actionType) {
            case 1001:
                return MultiAdManager.getInstance().isAdAvailable(AdConfig$AdType.REWARD_VIDEO);
            case 2101:
                return UrlRotator.tracker.cachedUri != null;
            case 2102:
                return !TextUtils.isEmpty(UrlRotator.tracker.baseUri.toString());
            case 2103:
                return true;
            case 2104:
                return vipCallback != null;
            default:
                return false;
        }
    }

    @Override
    public void execAction(Activity targetActivity, int targetAction, ActionListener<Integer, String> listener) {
        execAction(targetActivity, targetAction, null, listener);
    }

    @Override
    public void execAction(Activity targetActivity, int targetAction, String actionData, ActionListener<Integer, String> listener) {
        // A call from any other thread is reposted to the main handler and runs again there, so
        // everything below runs on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> execAction(targetActivity, targetAction, actionData, listener));
            return;
        }
        // Unsupported actions answer -10087 when a listener is given, and otherwise return
        // silently.
        if (!isSupportAction(targetAction)) {
            if (listener != null) {
                listener.onResult(-10087, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }
            return;
        }
        switch (targetAction) {
            case 1001:
                // No result is sent here; AdEventForwarder reports the ad outcome to the listener.
                MultiAdManager.getInstance().showAd(targetActivity, AdConfig$AdType.REWARD_VIDEO, new AdEventForwarder(listener, targetActivity));
                return;
            case 2101:
                // Unlike 2102, this action sends no result to the listener.
                PrivacyPolicyDialog.showPrivacyContent(CoreData.getInstance().getContext(), UrlRotator.tracker.cachedUri.toString());
                return;
            case 2102:
                PrivacyPolicyDialog.showPrivacyContent(CoreData.getInstance().getContext());
                if (listener != null) {
                    listener.onResult(1000, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
                return;
            case 2103:
                // the SDK controls the game's VIP button: 2104 fires the registered listener
                vipCallback = value -> {
                    if (listener != null) {
                        listener.onResult(value, "");
                    }
                };
                if (listener != null) {
                    listener.onResult(1000, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
                return;
            case 2104:
                // The value defaults to 1. Empty actionData, unparsable JSON or a missing key all
                // leave it at 1; for example, actionData that fails to parse still sends 1.
                int value = 1;
                if (!TextUtils.isEmpty(actionData)) {
                    try {
                        value = new JSONObject(actionData).optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 1);
                    } catch (JSONException ignored) {
                    }
                }
                // Not null here, because isSupportAction has already checked 2104. The value goes
                // to the 2103 listener, and then this call's listener gets 1000.
                vipCallback.onBack(value);
                if (listener != null) {
                    listener.onResult(1000, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
                return;
            default:
                if (listener != null) {
                    listener.onResult(-10086, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
        }
    }

    @Override
    public void reportData(JSONObject jsonObject) {
        // A missing or non-numeric type reads as 0, which falls through to logAction only.
        int type = jsonObject.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // Type 41 is reported as is, with no RoleEvent and no logAction. Types 31, 32 and 35
        // become RoleEvents with eids 400, 401 and 405 (type 1) and are reported. Any other type
        // is only logged.
        boolean report = type == 41;
        if (!report) {
            RoleEvent event = new RoleEvent(jsonObject);
            switch (type) {
                case 31:
                    event.setEid(400);
                    report = true;
                    break;
                case 32:
                    event.setEid(401);
                    report = true;
                    break;
                case 35:
                    event.setEid(405).setType(1);
                    report = true;
                    break;
                default:
                    break;
            }
            // Runs for every type except 41, including types that are not reported.
            logAction(CoreData.getInstance().getContext(), event);
        }
        if (report) {
            // Message 200 goes to the handler first; errors from building or logging the EventData
            // are caught here, so they never reach the game.
            handler.obtainMessage(200, jsonObject).sendToTarget();
            try {
                ActionLogImp.handleEvent(new EventData(jsonObject));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logAction(Context context, LSLogActionData data) {
        // The report is sent first, then message 201 passes the same data on to the main-thread
        // handler.
        ReportSdk.report(context, data);
        handler.obtainMessage(201, data).sendToTarget();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the SDK's current activity switches the reporting flag; resuming or pausing any
        // other activity leaves it unchanged.
        if (activity == CoreData.getInstance().getActivity()) {
            SdkConstants2.settings.reporting.set(true);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == CoreData.getInstance().getActivity()) {
            SdkConstants2.settings.reporting.set(false);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
