/*
 * Coordinates the SDK's public API around a platform implementation held in the static sdkapi.
 * Calls from any thread are throttled where needed and turned into messages for a main-looper
 * Handler. That handler forwards login, logout, pay, data reports and action logs to sdkapi, or
 * reports failure to the CoreData listener when no platform is set. Activity lifecycle callbacks
 * go instead to a WorkerThread as task objects that forward to sdkapi when they run. execAction
 * serves numbered extra actions (ads, web dialogs, a deferred value callback), addCallback fans
 * listener events out through a proxy, and onDestroy tears the shared state down.
 */
package com.fenterex.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.ValueCallback;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.codec.StringDecoder;
import com.fenterex.AccountStore;
import com.fenterex.ActivityLauncher;
import com.fenterex.AnalyticsReporter;
import com.fenterex.AsyncExecutors;
import com.fenterex.ClickThrottle;
import com.fenterex.DeviceUtils;
import com.fenterex.EmulatorDetector;
import com.fenterex.ExitDialogManager;
import com.fenterex.FloatWindowManager;
import com.fenterex.FloatingProgressWindow;
import com.fenterex.FloatingWindow;
import com.fenterex.HostManager;
import com.fenterex.ItemFactory;
import com.fenterex.LoginManager2;
import com.fenterex.PrefsStore;
import com.fenterex.PromoDialog;
import com.fenterex.ReferResolver;
import com.fenterex.ResourceHelper;
import com.fenterex.SdkClient;
import com.fenterex.SdkConfig2;
import com.fenterex.SdkInitializer;
import com.fenterex.UserInfo2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.ads.MultiAdManager;
import com.fenterex.lib.ad.action.ActionLogImp;
import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.bean.RoleEvent;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.model.SDKCommonParams;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.service.OnlineService;
import com.fenterex.lib.utils.ActionListener;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.EmbeddedWebDialog;
import com.fenterex.lib.views.weidgets.FullScreenWebDialog;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;
import com.fenterex.lib.views.weidgets.ProgressWebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameCore implements ILSApi {
    /**
     * Listeners registered through addCallback, kept without duplicates; the proxy installed in
     * CoreData dispatches to a copy of this list.
     */
    private final ArrayList<LSListener> listeners = new ArrayList<>();
    /**
     * Set only when a type-32 report starts OnlineService; onRestart and onStop send their
     * broadcasts only while it is non-null.
     */
    private Intent serviceIntent = null;
    /**
     * Shared platform implementation; every forwarding path checks it for null, and onDestroy
     * resets it so later queued work does nothing.
     */
    public static ILSApi sdkapi;
    /**
     * Started in the constructor; receives the lifecycle callbacks as task objects.
     */
    final WorkerThread workerThread;
    public static SDKCommonParams sdkCommonParams;
    private static final String sdkVersion = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Dialog for action 2102, created on first use and shown again on later calls.
     */
    private FullScreenWebDialog privacyDialog;
    /**
     * Stored by action 2103 and fired by action 2104; it stays set until another 2103 replaces it
     * or onDestroy clears it.
     */
    @Nullable
    private ValueCallback<Integer> pendingCallback;

    /**
     * Wraps params in a JSONObject and sends it with the callback; the getClass calls throw
     * NullPointerException before anything is sent if either singleton getter returns null.
     */
    public static void paySecondRequest(Context context, String url, HashMap<String, String> params, com.fenterex.lib.http.Callback callback) {
        AnalyticsReporter.getInstance().getClass();
        SdkClient.getInstance().getClass();
        JSONObject json = new JSONObject(params);
        SdkClient.sendRequest(context, url, json, callback, true, 0);
    }

    /**
     * Runs after privacy consent: starts SdkInitializer with the application context and an
     * InitRetryCallback, then checks each listed permission for this process and reports the
     * results.
     */
    static void initAfterPrivacy(GameCore core) {
        core.getClass();
        Context applicationContext = CoreData.getInstance().getContext().getApplicationContext();
        SdkInitializer.init(applicationContext, new InitRetryCallback(core, applicationContext));
        String[] permissions = {};
        // grantResults is kept parallel to permissions, one checkPermission result per entry.
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = CoreData.getInstance().getContext().checkPermission(permissions[i], android.os.Process.myPid(), android.os.Process.myUid());
        }
        ActionLogImp.reportPermissions(permissions, grantResults);
    }

    /**
     * Returns CoreData's context as stored, not its application context as initAfterPrivacy uses.
     */
    static Context getAppContext(GameCore core) {
        core.getClass();
        return CoreData.getInstance().getContext();
    }

    /**
     * Sends the event to the event URL with no callback; any exception, including from the config
     * lookups, is printed and swallowed.
     */
    public void ael(JSONObject data) {
        try {
            SdkClient instance = SdkClient.getInstance();
            Context context = CoreData.getInstance().getContext();
            HostManager.eventConfig.getClass();
            String url = HostManager.eventUrls.getEventUrl();
            instance.getClass();
            SdkClient.sendRequest(context, url, data, null, false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-looper handler keyed by message what: 1 init, 10 login, 11 logout, 100 pay, 200 data
     * report, 201 action log. Each branch reads sdkapi when the message is handled, not when it
     * was sent.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            ILSApi api = GameCore.sdkapi;
            // With a platform already set, only its initialisation runs; otherwise the privacy
            // dialog must be agreed to first.
            if (what == 1) {
                if (api != null) {
                    ((BasePlatform) api).initPlatform(GameCore.getAppContext(GameCore.this));
                } else {
                    PrivacyPolicyDialog.show(GameCore.getAppContext(GameCore.this), new PrivacyPolicyDialog.Callback() {
                        @Override
                        public final void onAgreed() {
                            // Emulator detection and SdkInitializer.start run on a background
                            // executor while initAfterPrivacy runs at once on the main thread, so
                            // their relative order is not fixed.
                            AsyncExecutors.getBackgroundExecutor().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    EmulatorDetector.isEmulator(GameCore.getAppContext(GameCore.this));
                                    SdkInitializer.start(GameCore.getAppContext(GameCore.this));
                                }
                            });
                            GameCore.initAfterPrivacy(GameCore.this);
                        }

                        @Override
                        public final void onDenied() {
                            // Refusing consent asks the game to exit through the CoreData
                            // listener.
                            CoreData.getInstance().getListener().exit();
                        }
                    });
                }
            } else if (what == 200) {
                // obj is the JSONObject posted by reportData, which posts only types 31, 32, 35
                // and 41.
                JSONObject data = (JSONObject) message.obj;
                if (api != null) {
                    api.reportData(data);
                }
                int type = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                getAppContext(GameCore.this);
                ProgressWebView.setProgress(type);
                // A type-32 report starts OnlineService with the whole report as a string extra
                // and records serviceIntent, which enables the lifecycle broadcasts; a later
                // type-32 report replaces it.
                if (type == 32) {
                    GameCore.this.serviceIntent = new Intent(GameCore.getAppContext(GameCore.this), OnlineService.class);
                    GameCore.this.serviceIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), data.toString());
                    getAppContext(GameCore.this).startService(GameCore.this.serviceIntent);
                    PromoDialog.showIfEligible(GameCore.getAppContext(GameCore.this), data);
                }
            } else if (what == 10) {
                // obj must be a Context; otherwise, or with no platform, the listener gets code
                // -1.
                if (api != null && (message.obj instanceof Context)) {
                    api.login((Context) message.obj);
                } else if (CoreData.getInstance().getListener() != null) {
                    CoreData.getInstance().getListener().login(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } else if (what == 11) {
                if (api != null && (message.obj instanceof Context)) {
                    api.logout((Context) message.obj);
                }
            } else if (what == 100) {
                // The order travels in the message Bundle and the Context in obj; a missing order
                // fails with -1 before anything is stored.
                LSOrder order = (LSOrder) message.getData().getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Context context = (Context) message.obj;
                if (order == null) {
                    ToastUtil.toast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    CoreData.getInstance().getListener().paySuccess(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                // Stored before the login check, so the order is kept in CoreData even when
                // payment is refused.
                CoreData.getInstance().setOrder(order);
                // isLogin re-reads sdkapi and returns false without a platform, so a missing
                // platform normally fails here.
                if (!GameCore.this.isLogin(context)) {
                    ToastUtil.toast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    CoreData.getInstance().getListener().paySuccess(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (api != null) {
                    api.pay(context, order);
                } else {
                    ToastUtil.toast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    CoreData.getInstance().getListener().paySuccess(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } else if (what == 201) {
                if (api != null) {
                    api.logAction(getAppContext(GameCore.this), (LSLogActionData) message.obj);
                }
            }
        }
    };

    /**
     * Delivers the value from pendingCallback to the 2103 caller with an empty message; a null
     * listener is ignored.
     */
    private static void notifyListener(ActionListener actionListener, Integer value) {
        if (actionListener != null) {
            actionListener.onResult(value, "");
        }
    }

    @NonNull
    public static String getRefer(Context context) {
        return ReferResolver.getRefer2(context);
    }

    public static String getSDKDev(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    /**
     * Ignores context and returns the flag ReferResolver holds.
     */
    public static boolean getSDKPayShow(Context context) {
        return ReferResolver.useGameRefer;
    }

    public static String getSDKVersion() {
        return sdkVersion;
    }

    /**
     * Token, uid and nick below come from the CoreData user and are null while no user is set.
     */
    @Nullable
    public static String getToken(Context context) {
        if (CoreData.getInstance().getUser() != null) {
            return CoreData.getInstance().getUser().getToken();
        }
        return null;
    }

    @Nullable
    public static String getUserId(Context context) {
        if (CoreData.getInstance().getUser() != null) {
            return CoreData.getInstance().getUser().getUid();
        }
        return null;
    }

    @Nullable
    public static String getUserName(Context context) {
        if (CoreData.getInstance().getUser() != null) {
            return CoreData.getInstance().getUser().getNick();
        }
        return null;
    }

    /**
     * Target of the runnable execAction posts from other threads; calling execAction again on the
     * main thread makes it take the main-thread branches.
     */
    private void execOnMainThread(Activity activity, int action, String param, ActionListener actionListener) {
        execAction(activity, action, param, actionListener);
    }

    /**
     * Each instance starts its own WorkerThread.
     */
    public GameCore() {
        this.workerThread = new WorkerThread();
        this.workerThread.start();
    }

    /**
     * Throttled under its own key with a window of 1000; a refused call toasts a resource string
     * and reports -1 without queuing. An accepted call posts message 100 so the login and platform
     * checks run on the main thread.
     */
    @Override
    @AnyThread
    public void pay(Context context, LSOrder order) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!ClickThrottle.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 1000)) {
            String text = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            ToastUtil.toast(context, text);
            CoreData.getInstance().getListener().paySuccess(-1, text);
            return;
        }
        Message message = this.handler.obtainMessage(100, context);
        message.getData().putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}), order);
        message.sendToTarget();
    }

    /**
     * Same throttle as pay under a separate key; an accepted call posts message 10 with the
     * Context.
     */
    @Override
    @AnyThread
    public void login(Context context) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!ClickThrottle.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 1000)) {
            String text = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            ToastUtil.toast(context, text);
            CoreData.getInstance().getListener().login(-1, text);
            return;
        }
        this.handler.obtainMessage(10, context).sendToTarget();
    }

    /**
     * Posts only when a platform exists; the handler checks again, since onDestroy may clear
     * sdkapi in between.
     */
    @Override
    @AnyThread
    public void logout(Context context) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (sdkapi != null) {
            this.handler.obtainMessage(11, context).sendToTarget();
        }
    }

    @Override
    public void exit(Context context) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ExitDialogManager.getInstance().exit(context);
    }

    /**
     * 1001 needs loaded ads, 2101 a URI config URL, 2102 a non-empty SdkConfig2.userAgent, 2103 is
     * always supported, 2104 needs a stored pendingCallback; any other action is unsupported.
     */
    @Override
    public boolean isSupportAction(int action) {
        if (action != 1001) {
            switch (action) {
                case 2101:
                    return HostManager.uriConfig.getUrl() != null;
                case 2102:
                    return !TextUtils.isEmpty(SdkConfig2.userAgent);
                case 2103:
                    return true;
                case 2104:
                    return pendingCallback != null;
                default:
                    return false;
            }
        }
        return MultiAdManager.getInstance().hasAds();
    }

    @Override
    @AnyThread
    public void execAction(Activity activity, int action, @Nullable ActionListener<Integer, String> actionListener) {
        execAction(activity, action, null, actionListener);
    }

    /**
     * Off the main thread the call is reposted to the handler. On it, unsupported actions get
     * -10087; 1001 plays a reward video whose events MultiAdActionCallback relays; 2101 shows the
     * URI page and reports nothing; 2102 shows the cached dialog and reports 1000; 2103 stores
     * pendingCallback and reports 1000; 2104 feeds pendingCallback and reports 1000.
     */
    @Override
    @AnyThread
    public void execAction(final Activity activity, final int action, @Nullable final String param, @Nullable final ActionListener<Integer, String> actionListener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    GameCore.this.execOnMainThread(activity, action, param, actionListener);
                }
            });
        } else if (!isSupportAction(action)) {
            if (actionListener != null) {
                actionListener.onResult(-10087, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else if (action != 1001) {
            // Value passed by 2104 when param is empty, not valid JSON or lacks the field.
            int value = 1;
            if (action == 2101) {
                FullScreenWebDialog fullScreenWebDialog = new FullScreenWebDialog(CoreData.getInstance().getContext(), true);
                fullScreenWebDialog.setUrl(HostManager.uriConfig.getUrl());
                fullScreenWebDialog.show();
            } else if (action != 2102) {
                Integer code;
                byte[] key;
                byte[] data;
                if (action == 2103) {
                    this.pendingCallback = new ValueCallback<Integer>() {
                        @Override
                        public final void onReceiveValue(Integer result) {
                            GameCore.notifyListener(actionListener, result);
                        }
                    };
                    // Without a listener, 2103 still replaces pendingCallback; only the immediate
                    // reply is skipped.
                    if (actionListener == null) {
                        return;
                    }
                    code = 1000;
                    key = new byte[]{};
                    data = new byte[]{-24, 32};
                } else if (action == 2104) {
                    ValueCallback<Integer> valueCallback = this.pendingCallback;
                    if (valueCallback != null) {
                        // Example: a param object whose field is 3 makes pendingCallback receive
                        // 3, so the 2103 listener gets onResult(3) with an empty message;
                        // malformed JSON leaves 1.
                        if (!TextUtils.isEmpty(param)) {
                            try {
                                value = new JSONObject(param).optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                            } catch (JSONException unused) {
                            }
                        }
                        // pendingCallback is not cleared here, so each later 2104 delivers again
                        // to the same 2103 listener.
                        valueCallback.onReceiveValue(value);
                        if (actionListener == null) {
                            return;
                        }
                        code = 1000;
                        key = new byte[]{};
                        data = new byte[]{-12, -16};
                    } else {
                        if (actionListener == null) {
                            return;
                        }
                        code = -10088;
                        key = new byte[]{};
                        data = new byte[]{112, 105};
                    }
                } else {
                    if (actionListener == null) {
                        return;
                    }
                    code = -10086;
                    key = new byte[]{};
                    data = new byte[]{-112, 42};
                }
                actionListener.onResult(code, StringDecoder.decode(key, data));
            } else {
                // Built once with the CoreData context current at that time and reused on later
                // 2102 calls.
                if (this.privacyDialog == null) {
                    this.privacyDialog = new FullScreenWebDialog(CoreData.getInstance().getContext(), false);
                    this.privacyDialog.setUrl(SdkConfig2.userAgent);
                    this.privacyDialog.setWebTitle(SdkConfig2.baseUrl);
                }
                this.privacyDialog.show();
                if (actionListener != null) {
                    actionListener.onResult(1000, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } else {
            MultiAdManager.getInstance().showRewardVideo2(activity, new MultiAdActionCallback(actionListener));
        }
    }

    /**
     * False when no platform is set.
     */
    @Override
    public boolean isLogin(Context context) {
        ILSApi api = sdkapi;
        if (api != null) {
            return api.isLogin(context);
        }
        return false;
    }

    /**
     * context must be an Activity because it is cast for refreshSDKActivity; message 1 then runs
     * platform init or the privacy flow on the main thread.
     */
    @Override
    @Deprecated
    public void init(Context context) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        CoreData.getInstance().refreshSDKActivity((Activity) context);
        this.handler.sendEmptyMessage(1);
    }

    @Override
    @AnyThread
    public void init(Activity activity) {
        init((Context) activity);
    }

    /**
     * Picks a login source in order: a stored payload pair, then the last saved account, then
     * verification with a random six-digit code.
     */
    public void l(Context context) {
        String zippedPayload = PrefsStore.getZippedPayload(context);
        String payloadJson = PrefsStore.getPayloadJson(context);
        // "".equals(null) is false, so a null stored value counts as present here.
        if (!"".equals(zippedPayload) && !"".equals(payloadJson)) {
            LoginManager2.getInstance().loginAndFinish(context, zippedPayload, payloadJson, null);
            return;
        }
        ArrayList<UserInfo2> accounts = AccountStore.loadAccounts(context);
        // The last account in the list is used, and its account and password are written to
        // PrefsStore before logging in.
        if (accounts.size() > 0) {
            String account = accounts.get(accounts.size() - 1).getAccount();
            String password = accounts.get(accounts.size() - 1).getPassword();
            PrefsStore.setAccessKey(context, account);
            PrefsStore.setZippedPayload(context, password);
            LoginManager2.getInstance().loginAndFinish(context, account, password, null);
        } else {
            LoginManager2.getInstance().verifyAndLogin(context, DeviceUtils.randomSixDigitCode(), null);
        }
    }

    @Override
    public void setContext(Context context) {
        if (context instanceof Activity) {
            CoreData.getInstance().refreshSDKActivity((Activity) context);
        }
    }

    /**
     * Each lifecycle callback logs and posts a task to the worker thread; the task forwards to
     * sdkapi only if it is still set when it runs.
     */
    @Override
    public void onStart() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.workerThread.post(new StartCallbackTask());
    }

    @Override
    public void onRestart() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.workerThread.post(new RestartCallbackTask());
        // Only after a type-32 report has started OnlineService; onStop sends its broadcast under
        // the same rule.
        if (this.serviceIntent != null) {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            CoreData.getInstance().getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.workerThread.post(new ResumeCallbackTask());
    }

    @Override
    public void onStop() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.workerThread.post(new StopCallbackTask());
        if (this.serviceIntent != null) {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            CoreData.getInstance().getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onPause() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.workerThread.post(new PauseCallbackTask());
    }

    /**
     * The platform is told first, then sdkapi is cleared so already-queued worker tasks do
     * nothing. Removing handler messages drops pending login, pay and report work, and clearing
     * listeners leaves the CoreData proxy with nobody to call.
     */
    @Override
    public void onDestroy() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ILSApi api = sdkapi;
        if (api != null) {
            api.onDestroy();
        }
        sdkapi = null;
        this.listeners.clear();
        FloatingProgressWindow.getInstance().dismiss();
        FloatingWindow.getInstance().dismiss();
        FloatWindowManager.getInstance().dismiss();
        ItemFactory.getInstance().clear();
        MultiAdManager.getInstance().onDestroy();
        this.handler.removeCallbacksAndMessages(null);
        this.pendingCallback = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.workerThread.post(new ActivityResultTask(requestCode, resultCode, intent));
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.workerThread.post(new NewIntentTask(intent));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.workerThread.post(new RequestPermissionsTask(requestCode, permissions, grantResults));
    }

    /**
     * Subclasses supply the platform implementation for the given game data and listener.
     */
    public abstract ILSApi getPlatform(Context context, GameData gameData, LSListener listener);

    public void setIconCallback(IconCallback iconCallback) {
        CoreData.getInstance().setIconCallback(iconCallback);
    }

    /**
     * Only index 0 is handled, and only when icon items exist; the dialog is shown through the
     * main-thread handler.
     */
    public void clickIcon(int i) {
        SparseArray<EmbeddedWebDialog> items;
        if (i == 0 && (items = ItemFactory.getInstance().getItems(ItemFactory.ItemType.ICON)) != null && items.size() > 0) {
            this.handler.post(new ShowFirstIconTask(items));
        }
    }

    /**
     * A null or already registered listener is not added again. Only a call that finds no CoreData
     * listener installs the proxy; later calls just extend the list.
     */
    @Override
    public void addCallback(LSListener listener) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        if (CoreData.getInstance().getListener() == null) {
            CoreData.getInstance().setListener((LSListener) Proxy.newProxyInstance(LSListener.class.getClassLoader(), new Class[]{LSListener.class}, new InvocationHandler() {
                @Override
                public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                    // A copy is iterated so listeners may add or remove themselves during
                    // dispatch; an exception from one listener propagates and the remaining
                    // listeners are not called.
                    Iterator<LSListener> it = new ArrayList<>(GameCore.this.listeners).iterator();
                    while (it.hasNext()) {
                        method.invoke(it.next(), args);
                    }
                    return null;
                }
            }));
        }
    }

    /**
     * True only if the listener was registered.
     */
    public boolean removeCallback(LSListener listener) {
        return this.listeners.remove(listener);
    }

    @Override
    public void addDeleteAccountListener(LSListener.DeleteAccountListener deleteAccountListener) {
        CoreData.getInstance().addDeleteAccountListener(deleteAccountListener);
    }

    @Override
    public boolean removeDeleteAccountListener(LSListener.DeleteAccountListener deleteAccountListener) {
        return CoreData.getInstance().removeDeleteAccountListener(deleteAccountListener);
    }

    @Override
    public void deleteAccount(Context context) {
        ActivityLauncher.launch(context, HostManager.uriConfig.getDeleteAccountUrl(), 3, 0);
    }

    /**
     * Reports the refer value with device info; when sdkCommonParams is set, refer goes into those
     * shared params instead of the request map.
     */
    public void i(Context context, String refer, com.fenterex.lib.http.Callback callback) {
        HashMap<String, Object> collectDeviceInfo = AnalyticsReporter.collectDeviceInfo(context);
        SDKCommonParams params = GameCore.sdkCommonParams;
        if (params != null) {
            params.refer = refer;
        } else {
            collectDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), refer);
        }
        SdkClient instance = SdkClient.getInstance();
        HostManager.referConfig.getClass();
        String referUrl = HostManager.referUrls.getReferUrl();
        JSONObject jSONObject = new JSONObject(collectDeviceInfo);
        instance.getClass();
        SdkClient.sendRequest(context, referUrl, jSONObject, callback, false, 1);
    }

    /**
     * Type 41 is reported as is. Other types are logged as a RoleEvent, and 31, 32 and 35 also get
     * event ids 400, 401 and 405 (405 with type 1) and are reported. Example: type 32 logs eid 401
     * and posts 201, then posts 200, so on the main thread the platform gets logAction before
     * reportData and OnlineService starts; type 33 is only logged.
     */
    @Override
    @AnyThread
    public void reportData(final JSONObject data) {
        int type = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean report = type == 41;
        if (!report) {
            RoleEvent event = new RoleEvent(data);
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
            // Runs for every non-41 type, including unmapped ones whose event id stays as the
            // RoleEvent constructor set it.
            logAction(CoreData.getInstance().getContext(), event);
        }
        if (report) {
            AnalyticsReporter.getInstance().getClass();
            AnalyticsReporter.sendUserData(CoreData.getInstance().getContext(), data);
            this.handler.obtainMessage(200, data).sendToTarget();
            try {
                // A failure here is only printed; the user-data report and message 200 have
                // already gone out.
                ActionLogImp.report(new LSEventData(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs through AnalyticsReporter at once, then posts 201 so the platform receives the same
     * data on the main thread.
     */
    @Override
    @AnyThread
    public void logAction(Context context, LSLogActionData actionData) {
        AnalyticsReporter.getInstance().getClass();
        AnalyticsReporter.logAction(context, actionData);
        this.handler.obtainMessage(201, actionData).sendToTarget();
    }
}
