/*
 * Runs the SDK login flow and its follow-up dialogs, holding login state in one shared
 * LoginManager2 instance. checkAndLogin chooses a path from the stored token and the config's
 * activate mode: a server login check, Play Games server-side access, a cached-account
 * LoginDialog, or LoginActivity. Server replies go through ResponseHandler.processResponse, and on
 * success handleLoggedInUser reports the login. It also works through any pending dialog entry,
 * which may first show a countdown dialog. The timeout and completion callbacks of
 * signInWithServerAccess share one ToggleState, so whichever runs first decides the result and the
 * other does nothing.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.activitys.LoginActivity;
import com.galrelia.sdk.views.weidgets.ConfirmDialog2;
import com.welvinix.sdk.XpJni;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public final class LoginManager2 {
    /**
     * Lazily created singleton; static methods reach instance state such as pendingEntry through
     * getInstance().
     */
    public static LoginManager2 instance;
    /**
     * Bound to the main looper so the delayed message 2 sent by showCountdown is handled on the UI
     * thread.
     */
    public final CountdownHandler handler = new CountdownHandler(Looper.getMainLooper());
    /**
     * Start time in milliseconds of the in-flight throttled request, or 0 when none is pending;
     * read and written by requestWithThrottle.
     */
    public long lastLoginTime = 0;
    /**
     * Dialog type and URL to open once the user is logged in; handleLoggedInUser may rewrite the
     * URL or clear the entry after showing it.
     */
    public Map.Entry<DialogType, String> pendingEntry;

    /**
     * Creation is double-checked under the class lock, so concurrent first calls build at most one
     * instance.
     */
    public static LoginManager2 getInstance() {
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * 设置待处理的请求
     */
    public void setPendingEntry(DialogType key, String url) {
        // Replaces the whole entry rather than editing it; handleLoggedInUser calls it to store a
        // rewritten URL under the same key.
        this.pendingEntry = new AbstractMap.SimpleEntry<>(key, url);
    }

    /**
     * 检查登录状态
     */
    public static void checkLoginState(ToggleState state, Context context, ValueCallback<Boolean> callback, boolean showToast, String response) {
        // A set flag means onAccessTimeout already ran and reported false, so a late server reply
        // is ignored rather than reported twice.
        if (Boolean.TRUE.equals(state.enabled)) {
            return;
        }
        try {
            // On success the callback receives true before handleLoggedInUser runs, so callers see
            // the result before the login listener fires.
            if (ResponseHandler.processResponse(context, response, null, false, 5, null)) {
                if (callback != null) {
                    callback.onReceiveValue(true);
                }
                getInstance().handleLoggedInUser();
            } else {
                if (callback != null) {
                    callback.onReceiveValue(false);
                }
            }
        } catch (Exception e) {
            // A parse failure is treated like a rejected login; the toast is optional but the
            // callback still gets false.
            if (showToast) {
                ToastUtil.mctoast(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }
            if (callback != null) {
                callback.onReceiveValue(false);
            }
        }
    }

    /**
     * Completion handler for startLoginCheck; the loading dialog is dismissed first so it never
     * stays over LoginActivity.
     */
    public static void onCheckedResult(LoadingDialog dialog, Context context, String response) {
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            // A rejected response and a thrown exception both fall back to the manual
            // LoginActivity.
            if (ResponseHandler.processResponse(context, response, null, true, 1, null)) {
                getInstance().handleLoggedInUser();
            } else {
                ActivityLauncher2.startLoginActivity(context);
            }
        } catch (Exception e) {
            ActivityLauncher2.startLoginActivity(context);
        }
    }

    /**
     * Sends a fresh random code with each check, and the reply is routed to onCheckedResult
     * together with the given dialog.
     */
    public static void startLoginCheck(Context context, LoadingDialog dialog) {
        String randomCode = DeviceInfo3.generateRandomCode();
        ReportSdk.getInstance().getCheckLogined(context, randomCode, false, given0 -> onCheckedResult(dialog, context, given0));
    }

    public static void requestLogin(Context context, String url, String errId, Callback callback) {
        ReportSdk.getInstance();
        // Wraps the caller's callback in LoginCallback, so the reply passes through that wrapper
        // first.
        LoginCallback wrapper = new LoginCallback(context, callback);
        HashMap<String, String> map = new HashMap<>();
        // The error id is added only when non-null and non-empty; the URL entry is always sent.
        if (errId != null && errId.length() > 0) {
            map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), errId);
        }
        map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), url);
        ReportSdk client = ReportSdk.getInstance();
        // Uri.withAppendedPath adds the path as an encoded segment after the base URL, unlike
        // reportUserInfo, which concatenates plain strings.
        String path = Uri.withAppendedPath(Uri.parse(ReportUrlProvider.getBaseUrl()), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).toString();
        JSONObject object = new JSONObject(map);
        client.post(context, path, object, wrapper, true, 1);
    }

    public static void reportUserInfo(Context context, String name, String idCard, String errId, String callbackUrl, Callback callback) {
        ReportSdk.getInstance();
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> info = new HashMap<>();
        info.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), name);
        info.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), idCard);
        info.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), errId);
        info.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), callbackUrl);
        // The four user fields are serialised into one JSON string stored under a single key of
        // the outer body, so the server receives nested JSON as text.
        map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new JSONObject(info).toString());
        ReportSdk client = ReportSdk.getInstance();
        String url = ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        JSONObject object = new JSONObject(map);
        client.post(context, url, object, callback, false, 1);
    }

    /**
     * Completion handler for requestServerSideAccess; runs at most once in effect, because
     * onAccessTimeout sets state.enabled before it can run late.
     */
    public static void onServerAccessComplete(ToggleState state, Handler handler, Context context, ValueCallback<Boolean> callback, boolean showToast, boolean allowSystemFallback, Task<String> task) {
        if (Boolean.TRUE.equals(state.enabled)) {
            return;
        }
        // Drops the pending timeout runnable so onAccessTimeout cannot fire after a result has
        // arrived.
        handler.removeCallbacksAndMessages(null);
        Callback loginCallback = response -> checkLoginState(state, context, callback, showToast, response);
        // Only a successful task with a non-empty auth code is sent to the server; an empty code
        // takes the same path as a failure.
        if (task.isSuccessful()) {
            String authCode = task.getResult();
            if (!TextUtils.isEmpty(authCode)) {
                getInstance();
                ReportSdk.getInstance();
                HashMap<String, String> map = new HashMap<>();
                HashMap<String, String> authParams = new HashMap<>();
                authParams.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), authCode);
                map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new JSONObject(authParams).toString());
                ReportSdk client = ReportSdk.getInstance();
                StringBuilder builder = new StringBuilder().append(ReportUrlProvider.getBaseUrl());
                // The request path is decoded by StringBuilderUtil and appended to the base URL
                // already in the builder.
                String url = StringBuilderUtil.appendDecoded(new byte[]{}, new byte[]{}, builder);
                JSONObject object = new JSONObject(map);
                // The server reply goes to checkLoginState, which reports true or false to the
                // callback.
                client.post(context, url, object, loginCallback, false, 1);
                return;
            }
        }
        // With fallback allowed, the result is handed to LoginCompleteHandler on a pool thread;
        // ThreadPools.getExecutor must return a ThreadPoolExecutor or the cast throws.
        if (allowSystemFallback) {
            LoginCompleteHandler completeHandler = new LoginCompleteHandler(task, context, showToast, callback, loginCallback);
            Executor executor = ThreadPools.getExecutor();
            ResultDispatchTask runnable = new ResultDispatchTask(completeHandler, null);
            ((ThreadPoolExecutor) executor).execute(runnable);
            return;
        }
        // Without fallback the failure is reported, with the exception message or a fixed string
        // when the task has no exception, then the callback gets false.
        Throwable error = task.getException();
        ReportSdk.getInstance().reportEvent(context, EventData2.SERVER_ACCESS_FAILED,
                error == null
                        ? XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                        : error.getMessage());
        if (showToast) {
            ToastUtil.toast(context, ExitDialog.getFormattedString(context,
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                    error == null
                            ? XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                            : error.getMessage()));
        }
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }

    /**
     * Timeout path posted by signInWithServerAccess on the main handler.
     */
    public static void onAccessTimeout(ToggleState state, ForwardingCompleteListener listener, ValueCallback<Boolean> callback, boolean showToast, Context context) {
        // Setting the flag makes any later onServerAccessComplete or checkLoginState return at
        // once, so the callback receives false only from here.
        state.enabled = true;
        // Clears the forwarding listener's delegate once the timeout has already answered.
        listener.delegate = null;
        if (callback != null) {
            callback.onReceiveValue(false);
        }
        if (showToast) {
            ToastUtil.toast(context, ExitDialog.getString(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * The context must be an Activity; it is cast for the listener lifecycle. A timeout of zero or
     * less posts no timeout, so only the task result answers.
     */
    public static void signInWithServerAccess(Context context, GamesSignInClient client, boolean showLog, int timeoutMs, boolean allowSystemFallback, ValueCallback<Boolean> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        ToggleState state = new ToggleState();
        // Handler, state and listener are created per call, so overlapping sign-ins do not share
        // timeout state.
        ForwardingCompleteListener listener = new ForwardingCompleteListener(result -> onServerAccessComplete(state, handler, context, callback, showLog, allowSystemFallback, result));
        if (timeoutMs > 0) {
            handler.postDelayed(() -> onAccessTimeout(state, listener, callback, showLog, context), timeoutMs);
        }
        Activity activity = (Activity) context;
        client.requestServerSideAccess(SdkState.appId, false).addOnCompleteListener(activity, listener);
    }

    /**
     * 处理登录成功的用户
     */
    public void handleLoggedInUser() {
        // A null user means the response did not leave a logged-in account in CoreData; the else
        // branch reports failure code 2002.
        UserInfo2 user = CoreData.getInstance().getUser();
        if (user != null) {
            CoreData.getInstance().getListener().onLogin(new SdkResult.LoginResult(
                    user.getToken()));
            ReportSdk.getInstance().reportEvent(
                    CoreData.getInstance().getContext(), EventData2.LOGIN_SUCCESS, null);
            // Pending-entry handling runs only after the login success has been sent to the
            // listener and the event reported.
            if (pendingEntry != null) {
                // The URL carries a Base64 query parameter that decodes to a list of sub-URLs
                // joined by a separator.
                String params = Uri.parse(pendingEntry.getValue()).getQueryParameter(
                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                boolean mark = false;
                int interval = 0;
                if (params != null) {
                    ArrayList<String> paramList = new ArrayList<>(Arrays.asList(
                            new String(Base64.decode(params.getBytes(), Base64.DEFAULT)
                            ).split(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
                    boolean found = false;
                    // Scans for the first sub-URL whose path contains the marker; the loop breaks
                    // after that one, matched type or not.
                    for (Iterator<String> it = paramList.iterator(); it.hasNext(); ) {
                        Uri uri = Uri.parse(it.next());
                        if (uri.getPath() != null && uri.getPath().contains(
                                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                            found = true;
                            String intervalStr = uri.getQueryParameter(
                                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                            // The interval is parsed only when it matches the pattern; otherwise
                            // it stays 0 and showCountdown shows the version without a duration.
                            if (intervalStr != null && intervalStr.matches(
                                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                                interval = Integer.parseInt(intervalStr);
                            }

                            String typeVal = uri.getQueryParameter(
                                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                            String value = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                            // For this type, the countdown is shown only when the stored ID number
                            // shows the user is under 18; other users continue straight to the
                            // pending dialog.
                            if (value.equals(typeVal)) {
                                String idcard = CoreData.getInstance()
                                        .getUser()
                                        .getIdcard();
                                // Only 18-character ID numbers are checked; any other length skips
                                // the age test, but the entry is still removed below.
                                if (idcard != null && 18 == idcard.length()) {
                                    // Characters 7 to 14 of the ID number give the birth date as
                                    // yyyyMMdd.
                                    String birthday = idcard.substring(6, idcard.length() - 4);
                                    Calendar adultCal = Calendar.getInstance();
                                    // Builds the 18th-birthday moment at midnight: year plus 18,
                                    // month minus 1 because Calendar months start at 0 (so 03
                                    // becomes 2), day unchanged.
                                    adultCal.set(
                                            Integer.parseInt(
                                                    birthday.substring(0, 4)) + 18,
                                            Integer.parseInt(
                                                    birthday.substring(4, 6)) - 1,
                                            Integer.parseInt(birthday.substring(6)),
                                            0, 0, 0);
                                    long diff = System.currentTimeMillis()
                                            - adultCal.getTimeInMillis();
                                    // 未满 18 周岁
                                    if (0L > diff) {
                                        showCountdown(interval);
                                        mark = true;
                                    }
                                }
                                // The matched entry is removed whether or not the countdown was
                                // shown, so it is not handled again.
                                it.remove();
                            } else if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(typeVal)) {
                                showCountdown(interval);
                                mark = true;
                                it.remove();
                            }
                            // 只处理第一个匹配项
                            break;
                        }
                    }
                    // Rewrites the pending URL only when a match was found, even if its type
                    // matched neither value and nothing was removed.
                    if (found) {
                        if (paramList.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (String p : paramList) {
                                sb.append(p).append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                            }
                            // Drops the last character, the separator appended after the final
                            // entry.
                            String sanitized = sb.deleteCharAt(sb.length() - 1).toString();
                            // The original Base64 text is replaced in place with the re-encoded
                            // list; NO_WRAP keeps line breaks out of the URL.
                            String url = pendingEntry.getValue()
                                    .replace(params, Base64.encodeToString(sanitized.getBytes(), Base64.NO_WRAP));
                            getInstance().setPendingEntry(pendingEntry.getKey(), url);
                        } else {
                            // With no entries left, the parameter's value is removed from the URL
                            // entirely.
                            getInstance().setPendingEntry(pendingEntry.getKey(), pendingEntry.getValue().replace(params, ""));
                        }
                    }
                }
                // When a countdown was shown, the entry is kept with its rewritten URL; otherwise
                // the dialog opens now and the entry is cleared so it opens once.
                if (!mark && pendingEntry != null) {
                    DialogManager2.getInstance().obtainDialog(
                            CoreData.getInstance().getContext(),
                            pendingEntry.getKey(), 0,
                            pendingEntry.getValue());
                    getInstance().pendingEntry = null;
                }
            }
        } else {
            // The dispatched text includes the current activity and whether it is finishing, or an
            // empty string when there is no activity.
            Activity act = CoreData.getInstance().getActivity();
            MessageDispatcher.getInstance().dispatchMessage(
                    CoreData.getInstance().getContext(),
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null,
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + act + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + (act != null ? act.isFinishing() : ""));
            String desc = ExitDialog.getString(DecoderConstants.helper.application,
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            // Failure is reported to the same listener with code 2002 instead of a token result.
            CoreData.getInstance().getListener().onLogin(new SdkResult.LoginResult(2002,
                    desc));
        }
    }

    /**
     * 显示防沉迷倒计时弹窗
     */
    public void showCountdown(int interval) {
        // interval is in seconds. The title shows it in rounded minutes, so 90 gives 2 (1.5
        // rounded) and 600 gives 10.
        if (interval > 0) {
            ConfirmDialog2 dialog = ConfirmDialog2.getInstance(CoreData.getInstance()
                    .getContext());
            Copywriting copywriting = Copywriting.WITH_DURATION;
            Object[] args = {Math.round((float) interval / 60f)};
            TextView titleView = dialog.titleView;
            if (titleView != null) {
                titleView.setText(ConfirmDialog2.htmlToSpannable(String.format(copywriting.title, args)));
            }
            TextView contentView = dialog.messageView;
            if (contentView != null) {
                contentView.setText(ConfirmDialog2.htmlToSpannable(copywriting.content));
            }
            dialog.listener = new CountdownConfirmListener(this);
            dialog.show();
            // Sends message 2 to CountdownHandler after the interval; the long multiply keeps
            // large intervals from overflowing, so 600 gives 600000 ms.
            handler.sendEmptyMessageDelayed(2, interval * 1000L);
        } else {
            // With no positive interval the dialog uses the WITHOUT_DURATION text, posts no
            // delayed message, and confirms with ExitAction.
            ConfirmDialog2 dialog = ConfirmDialog2.getInstance(CoreData.getInstance()
                    .getContext());
            Copywriting copywriting = Copywriting.WITHOUT_DURATION;
            Object[] args = {};
            TextView titleView = dialog.titleView;
            if (titleView != null) {
                if (copywriting == Copywriting.WITH_DURATION) {
                    titleView.setText(ConfirmDialog2.htmlToSpannable(String.format(copywriting.title, args)));
                } else {
                    titleView.setText(ConfirmDialog2.htmlToSpannable(copywriting.title));
                }
            }
            TextView contentView = dialog.messageView;
            if (contentView != null) {
                contentView.setText(ConfirmDialog2.htmlToSpannable(copywriting.content));
            }
            dialog.listener = new ExitAction();
            dialog.show();
        }
    }

    /**
     * 检查并执行登录流程
     */
    public void checkAndLogin(Context context) {
        // With DeviceInfo.hasRefer set, login is refused at once with result code -1 and no UI is
        // shown.
        if (DeviceInfo.hasRefer) {
            ReportSdk.getInstance().reportEvent(context, EventData2.LOGIN_FLOW,
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            CoreData.getInstance().getListener().onLogin(
                    new SdkResult.LoginResult(-1,
                            XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        } else {
            // An empty stored token means no saved session, so the config's activate mode picks
            // the route; a missing config or key gives mode 0.
            String token = SettingsStore.loadValue(context);
            if (token.isEmpty()) {
                int activateMode = SdkState.configJson != null
                                   ? SdkState.configJson.optInt(
                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0)
                                   : 0;
                if (activateMode == 1) {
                    ReportSdk.getInstance().reportEvent(context, EventData2.LOGIN_FLOW,
                            XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    LoadingDialog dlg = new LoadingDialog(context);
                    dlg.setCanceledOnTouchOutside(false);
                    // The loading dialog appears only if the work takes longer than 666 ms;
                    // onCheckedResult dismisses it.
                    dlg.showDelayed(666);
                    startLoginCheck(context, dlg);
                } else if (activateMode == 2 && !TextUtils.isEmpty(SdkState.appId)) {
                    LoadingDialog dlg = new LoadingDialog(context);
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.showDelayed(666);
                    try {
                        GamesSignInClient client = PlayGames.getGamesSignInClient(
                                (Activity) context);
                        // Mode 2 tries Play Games server-side access first and falls back to the
                        // server login check, passing along the same loading dialog.
                        client.isAuthenticated().addOnCompleteListener((Activity) context, task -> {
                            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                                ReportSdk.getInstance().reportEvent(context, EventData2.LOGIN_FLOW,
                                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                                // Uses a 3000 ms timeout, no toast and no fallback, so a slow or
                                // failed access returns false and takes the fallback.
                                signInWithServerAccess(context, client, false, 3000, false, (ValueCallback<Boolean>) result -> {
                                    if (!result) {
                                        ReportSdk.getInstance().reportEvent(context, EventData2.LOGIN_FLOW,
                                                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                                        startLoginCheck(context, dlg);
                                    } else {
                                        // On true the login has already been handled through
                                        // checkLoginState, so only the dialog is closed.
                                        dlg.dismiss();
                                    }
                                });
                            } else {
                                ReportSdk.getInstance().reportEvent(context, EventData2.LOGIN_FLOW,
                                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                                startLoginCheck(context, dlg);
                            }
                        });
                    } catch (Throwable t) {
                        // Any throwable from the Play Games client, including a failed Activity
                        // cast, falls back to the server check.
                        ReportSdk.getInstance().reportEvent(context, EventData2.LOGIN_FLOW,
                                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + t.getMessage());
                        startLoginCheck(context, dlg);
                    }
                } else if (activateMode == 3 && !TextUtils.isEmpty(SdkState.appId)) {
                    // Mode 3 matches mode 2 but falls back to LoginActivity, so the dialog is
                    // dismissed on every path here.
                    LoadingDialog dlg = new LoadingDialog(context);
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.showDelayed(666);
                    try {
                        GamesSignInClient client = PlayGames.getGamesSignInClient(
                                (Activity) context);
                        client.isAuthenticated().addOnCompleteListener((Activity) context, task -> {
                            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                                ReportSdk.getInstance().reportEvent(context, EventData2.LOGIN_FLOW,
                                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                                signInWithServerAccess(context, client, false, 3000, false, (ValueCallback<Boolean>) usedSystem -> {
                                    dlg.dismiss();
                                    if (!usedSystem) {
                                        ReportSdk.getInstance().reportEvent(context, EventData2.LOGIN_FLOW,
                                                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                                        ActivityLauncher2.startLoginActivity(context);
                                    }
                                });
                            } else {
                                dlg.dismiss();
                                ReportSdk.getInstance().reportEvent(context, EventData2.LOGIN_FLOW,
                                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                                ActivityLauncher2.startLoginActivity(context);
                            }
                        });
                    } catch (Throwable t) {
                        dlg.dismiss();
                        ReportSdk.getInstance().reportEvent(context, EventData2.LOGIN_FLOW,
                                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + t.getMessage());
                        ActivityLauncher2.startLoginActivity(context);
                    }
                } else {
                    // Mode 0, an unknown mode, or mode 2 or 3 without an appId goes straight to
                    // LoginActivity.
                    ActivityLauncher2.startLoginActivity(context);
                }
            } else if (PreferenceStore.getBoolean3(context,
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                // With a saved token and the preference flag set, the cached account for that
                // token is offered in LoginDialog.
                UserInfo2 cachedUser = Constants.DEFAULT_INSTANCE.getAccount(token);
                if (cachedUser != null) {
                    try {
                        // If building or showing the dialog throws, the user still reaches
                        // LoginActivity.
                        LoginDialog dialog = new LoginDialog(context, cachedUser);
                        dialog.show();
                    } catch (Exception e) {
                        ActivityLauncher2.startLoginActivity(context);
                    }
                } else {
                    ActivityLauncher2.startLoginActivity(context);
                }
            } else {
                ActivityLauncher2.startLoginActivity(context);
            }
        }
    }

    /**
     * Sends one login check at a time: calls within 2000 ms of a pending request are dropped and
     * their callback is never invoked.
     */
    public void requestWithThrottle(Context context, String params, Callback callback) {
        // Locks on the LoginActivity class, so the check and update of lastLoginTime run under
        // that shared lock.
        synchronized (LoginActivity.class) {
            long now = System.currentTimeMillis();
            if (now - lastLoginTime > 2000) {
                lastLoginTime = now;
                // Passing true here differs from startLoginCheck, which passes false for the same
                // call.
                ReportSdk.getInstance().getCheckLogined(context, params, true, loginResponse -> {
                    if (callback != null) {
                        callback.callback(loginResponse);
                    }
                    // Resetting to 0 after the reply lets the next request through at once instead
                    // of waiting out the 2000 ms window.
                    lastLoginTime = 0;
                });
            }
        }
    }
}
