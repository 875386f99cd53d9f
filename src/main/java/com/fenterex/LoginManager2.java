/*
 * Drives the SDK login flows. Each entry point sends a request through AnalyticsReporter or
 * SdkClient and passes the reply to LoginHelper.handleLoginResponse; on success it calls either
 * loginWithUser or ActivityLauncher.launchAfterLogin, depending on three ReferResolver flags.
 * loginWithUser reports the token to the host listener, shows the floating window and then settles
 * any pending item grant, which handlePendingUrl may hold back behind a countdown dialog. The
 * countdown posts message 2 to the shared main-looper handler, so clearPendingMessages cancels it.
 * The instance also holds the throttle timestamp, the optional fallback login page and a weakly
 * held account dialog, and static entry points reach it through getInstance.
 */
package com.fenterex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.ConfirmDialog;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.strings.StringDecoder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LoginManager2 {
    /**
     * Logs in with a key/value pair through sendKeyValue. When LoginHelper accepts the reply, the
     * optional login activity is finished first (and the one-key page quit if its flow is done)
     * before routing on. A rejected reply or any exception does nothing further.
     */
    public final void loginAndFinish(@NonNull Context context, String key, String value, @Nullable LoginRegisterActivity loginActivity) {
        AnalyticsReporter.getInstance().sendKeyValue(context, key, value, true, result -> {
            try {
                if (LoginHelper.handleLoginResponse(context, result, key, value, false)) {
                    if (loginActivity != null) {
                        loginActivity.finish();
                        if (loginActivity.isFinishedFlow()) {
                            OneKeyLoginManager.getInstance().quitLoginPage();
                        }
                    }
                    // Every flow routes the same way: loginWithUser runs only when none of the
                    // agreement, overseas and guest flags is set; otherwise ActivityLauncher takes
                    // over after login.
                    if (!ReferResolver.isAgreementShown && !ReferResolver.isOverseas && !ReferResolver.isGuest) {
                        loginWithUser();
                    } else {
                        ActivityLauncher.launchAfterLogin(context, true);
                    }
                }
            } catch (Exception ignored) {

            }
        });
    }

    /**
     * Bound to the main looper. Message 2 opens the delayed prompt, and runnables from postDelayed
     * share this queue.
     */
    private final Handler handler = new DelayedPromptHandler(Looper.getMainLooper());

    /**
     * Needs pendingLogin to be non-null. Reads one query parameter from the pending value,
     * Base64-decodes it into a list of URLs and acts only on the first URL whose path contains the
     * decoded marker. It may show a countdown, drops that URL when an action matched, and writes
     * the remaining list back into the pending value before stopping.
     */
    private boolean handlePendingUrl() {
        Uri uri = Uri.parse(pendingLogin.getValue());
        String param = uri.getQueryParameter(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        if (param == null) {
            return false;
        }
        String str = new String(Base64.decode(param.getBytes(), Base64.DEFAULT));
        // The split result is copied into an ArrayList because the list from Arrays.asList does
        // not support iterator.remove.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(str.split(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ))));
        Iterator<String> iterator = list.iterator();
        boolean isCountdownActive = false;
        while (iterator.hasNext()) {
            uri = Uri.parse(iterator.next());
            // URLs whose path is null or lacks the marker are skipped without being removed, so
            // they stay in the list.
            if (uri.getPath() == null || !uri.getPath().contains(StringDecoder.decode(
                    new byte[]{}, new byte[]{}))) continue;
            String actionType = uri.getQueryParameter(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            int time = 0;
            // The time stays 0 unless the parameter matches the decoded pattern, so a missing or
            // non-matching value sends showCountdown to its zero branch.
            if (actionType != null && actionType.matches(StringDecoder.decode(
                    new byte[]{}, new byte[]{}))) {
                time = Integer.parseInt(actionType);
            }
            String actionValue = uri.getQueryParameter(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
             // The first action applies only to minors. The countdown is shown only when the age
             // check finds the user under 18, yet the URL is removed either way. An id card that
             // is null or not exactly 18 characters long counts as adult.
             if (StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ).equals(actionValue)) {
                boolean isAdult = true;
                String idCard = CoreData.getInstance().getUser().getIdcard();
                if (idCard != null && 18 == idCard.length()) {
                    // 从身份证提取出生日期
                    String birthStr = idCard.substring(6, idCard.length() - 4);
                    // 创建 Calendar 对象并设置满18周岁的日期
                    Calendar birth = Calendar.getInstance();
                    // The 8 characters read are year (4), month (2) and day (2). The year gets 18
                    // added and the month 1 subtracted, because Calendar months start at 0, which
                    // gives the 18th birthday at midnight.
                    birth.set(Integer.parseInt(birthStr.substring(0, 4)) + 18, Integer.parseInt(birthStr.substring(4, 6)) - 1, Integer.parseInt(birthStr.substring(6)), 0, 0, 0);
                    // 获取当前时间的毫秒数
                    long nowTime = System.currentTimeMillis();
                    // 计算时间差
                    long delay = nowTime - birth.getTimeInMillis();
                    // 时间差小于0L表示未满18周岁
                    if (0L > delay) isAdult = false;
                }
                if (!isAdult) {
                    showCountdown(time);
                    isCountdownActive = true;
                }
                iterator.remove();
            } else if (StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ).equals(actionValue)) {
                // The second action shows the countdown for every user, whatever their age.
                showCountdown(time);
                iterator.remove();
                isCountdownActive = true;
            }
            // Each remaining URL is appended with the decoded separator and the final character is
            // then deleted. The list is re-encoded with NO_WRAP, so it has no line breaks, and
            // replaces the original parameter text inside the pending value. An emptied list
            // removes that text altogether.
            if (list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String u : list) {
                    sb.append(u).append(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                }
                sb.deleteCharAt(sb.length() - 1);
                str = pendingLogin.getValue().replace(param, Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP));
                getInstance().setPendingLogin(pendingLogin.getKey(), str);
            } else {
                getInstance().setPendingLogin(pendingLogin.getKey(), pendingLogin.getValue().replace(param, ""));
            }
            // Only the first URL with a matching path is handled; later ones are left for the next
            // call.
            break;
        }
        // True tells loginWithUser to hold back the grant. With a positive time, the countdown
        // dialog's action grants the item later.
        return isCountdownActive;
    }

    /**
     * Item key and URL-like value waiting to be granted after login. setPendingLogin sets it,
     * handlePendingUrl rewrites it, and it is cleared once ItemFactory.grantItem has run.
     */
    private Map.Entry<ItemFactory.ItemKey, String> pendingLogin;
    /**
     * Held weakly so the cached account dialog, and through it its Context, can be collected.
     * loginWithSavedAccount reuses the dialog while it is still reachable.
     */
    private WeakReference<CustomDialog> dialogRef;
    /**
     * Reports true to the callback only after LoginHelper accepts the reply, then routes on. A
     * rejected reply or an exception reports false.
     */
    private void verifyAndCallback(Context context, ValueCallback callback, String result) {
        try {
            if (LoginHelper.handleLoginResponse(context, result, null, null, false)) {
                if (callback != null) {
                    callback.onReceiveValue(true);
                }
                if (!ReferResolver.isAgreementShown && !ReferResolver.isOverseas && !ReferResolver.isGuest) {
                    loginWithUser();
                } else {
                    ActivityLauncher.launchAfterLogin(context, true);
                }
                return;
            }
        } catch (Exception ignored) {

        }
        if (callback != null) {
            callback.onReceiveValue(false);
        }
    }
    private static LoginManager2 instance;
    /**
     * Shared by both throttled logins: a new request goes out only when more than 2000 ms have
     * passed since the stored time. Starting from 0, the first call always passes. For example,
     * calls at 10000 and 11500 ms send one request, and a third at 12001 sends another.
     */
    private long lastClickTime = 0;
    /**
     * Finishes each task of the app and removes it from recents. Both exit-choice listeners call
     * this just before System.exit(0).
     */
    public static void finishAllTasks(Context appContext) {
        ActivityManager manager = (ActivityManager) appContext.getApplicationContext().getSystemService(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
    }

    /**
     * Optional one-key login page. When it is null, the flows fall back to launching page 4
     * through ActivityLauncher.
     */
    @Nullable
    private OneKeyLoginManager fallbackHandler;
    // 获取单例实例
    public static LoginManager2 getInstance() {
        // Created lazily on first use. The null check is repeated inside the class lock so that
        // two threads racing on the first call create only one instance.
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }
    /**
     * Treats the reply as successful when its code is 0 or -1011, and stores the phone from the
     * nested object on the user and on ProgressWebView only for code 0. A parse failure reports
     * false, while later exceptions only toast. For example, code 0 with no nested object toasts
     * the exception message yet still reports true.
     */
    private static void handleResponse(Context context, ValueCallback callback, String result) {
        boolean success = true;
        try {
            JSONObject jsonObject;
            int code;
            try {
                jsonObject = new JSONObject(result);
                code = jsonObject.optInt(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}), -1);
            } catch (Exception e) {
                // 仅解析失败时视为失败，后续异常不改变结果
                success = false;
                throw e;
            }
            if (code == 0) {
                UserInfo2 user = CoreData.getInstance().getUser();
                String phone = jsonObject.getJSONObject(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{})).getString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                if (user != null) {
                    user.setPhone(phone);
                }
                ProgressWebView.setPhone(phone);
            } else if (code != -1011) {
                success = false;
            }
            ToastUtil.mctoast(context, jsonObject.optString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{})));
        } catch (Exception e) {
            ToastUtil.toast(context, e.getMessage());
        }
        if (callback != null) {
            callback.onReceiveValue(success);
        }
    }
    public final void clearPendingMessages() {
        // 移除所有消息和运行中的回调
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Sends a fresh random six-digit code as the key and hands the reply to the private
     * verifyAndLogin. That method routes on success or opens a login page on failure.
     */
    private void refreshSession(Context context) {
        String key = DeviceUtils.randomSixDigitCode();
        AnalyticsReporter.getInstance().sendSecureRequest(context, key, result -> verifyAndLogin(context, key, result));
    }

    @Nullable
    public final OneKeyLoginManager getFallbackHandler(){
        return this.fallbackHandler;
    }
    public final void clearPendingLogin() {
        this.pendingLogin = null;
    }
    /**
     * The lock on LoginRegisterActivity.class serialises the time check and the update.
     * lastClickTime is stored before the request goes out, so repeated taps within 2000 ms are
     * ignored. On success it shows page 3 of the given activity, or routes on when there is none.
     */
    public final void throttledLoginWithActivity(@NonNull Context context, String key, @Nullable LoginRegisterActivity loginActivity) {
        synchronized (LoginRegisterActivity.class) {
            long fs = System.currentTimeMillis();
            if (fs - lastClickTime > 2000) {
                lastClickTime = fs;
                AnalyticsReporter.getInstance().sendSecureRequest(context, key, result -> {
                    try {
                        if (LoginHelper.handleLoginResponse(context, result, null, key, true)) {
                            if (loginActivity != null) {
                                loginActivity.showPage(3);
                                if (loginActivity.isFinishedFlow()) {
                                    OneKeyLoginManager.getInstance().quitLoginPage();
                                }
                            } else {
                                if (!ReferResolver.isAgreementShown && !ReferResolver.isOverseas && !ReferResolver.isGuest) {
                                    getInstance().loginWithUser();
                                } else {
                                    ActivityLauncher.launchAfterLogin(CoreData.getInstance().getContext(), true);
                                }
                            }
                            // Resetting to 0 after an accepted reply lets the next call through at
                            // once instead of waiting out the 2000 ms.
                            lastClickTime = 0;
                        }
                    } catch (Exception ignored) {

                    }
                });
            }
        }
    }
    /**
     * On rejection a login page opens: the fallback handler's page when one is set, otherwise page
     * 4. Exceptions, including ones thrown while routing, are swallowed.
     */
    private void verifyAndLogin(Context context, String key, String result) {
        try {
            if (LoginHelper.handleLoginResponse(context, result, null, key, true)) {
                if (!ReferResolver.isAgreementShown && !ReferResolver.isOverseas && !ReferResolver.isGuest) {
                    getInstance().loginWithUser();
                } else {
                    ActivityLauncher.launchAfterLogin(CoreData.getInstance().getContext(), true);
                }
            } else {
                if (fallbackHandler == null) {
                    ActivityLauncher.launchPage(context, 4, false);
                } else {
                    fallbackHandler.showLoginPage(context);
                }
            }
        } catch (Exception ignored) {

        }
    }
    /**
     * Static, so it runs without an instance. It builds a three-field body (key, value and the app
     * id) and posts it to the base URL plus a decoded path; handleResponse then delivers the
     * outcome to the optional callback.
     */
    public static void postLoginRequest(Context context, String key, String value, @Nullable ValueCallback valueCallback) {
        // 确保单例已初始化
        AnalyticsReporter.getInstance();
        Callback requestCallback = result -> handleResponse(context, valueCallback, result);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkConfig2.appId);
        SdkClient requestSender = SdkClient.getInstance();
        String url = DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(HostManager.endpoints.baseUrl()));
        requestSender.sendRequest(context, url, new JSONObject(params), requestCallback, true, 1);
    }

    /**
     * One argument drives both the dialog and the timer. The delayed message fires after value ×
     * 1000 ms, while the dialog gets value / 60 rounded; for example, 90 gives a value of 2 and a
     * 90000 ms delay. Confirming the countdown dialog grants any pending item and clears it. A
     * value of 0 or less opens the exit dialog instead, with no timer.
     */
    private void showCountdown(int minutes) {
        if (minutes > 0) {
            ConfirmDialog.create(CoreData.getInstance().getContext()).setTypeWithValue(ConfirmDialog.DialogType.COUNTDOWN, Math.round(minutes / 60f)).setOnActionListener(dialog -> {
                if (pendingLogin != null) {
                    ItemFactory.getInstance().grantItem(CoreData.getInstance().getContext(), pendingLogin.getKey(), 0, pendingLogin.getValue());
                    getInstance().clearPendingLogin();
                }
                dialog.dismiss();
            }).show();
            // When the delay ends, DelayedPromptHandler shows its prompt even if the countdown
            // dialog was already confirmed; only clearPendingMessages stops it.
            handler.sendEmptyMessageDelayed(2, minutes * 1000L);
        } else {
            ConfirmDialog.create(CoreData.getInstance().getContext()).setType(ConfirmDialog.DialogType.EXIT).setOnActionListener(new ExitChoiceListener()).show();
        }
    }
    /**
     * Needs a logged-in user in CoreData. It reports success with the user's token, sets up and
     * shows the floating window, and then settles the pending item.
     */
    public final void loginWithUser() {
        UserInfo2 user = CoreData.getInstance().getUser();
        if (user != null) {
            CoreData.getInstance().getListener().login(0, user.getToken());
            // the floating ball comes with the login; its chat panel holds the SDK's home page
            FloatingWindow.getInstance().setup(CoreData.getInstance().getActivity(), new FloatingBallMenu(), HostManager.homeUrl);
            FloatingWindow.getInstance().showFloatingView();
            if (pendingLogin != null) {
                // The item is granted right away unless handlePendingUrl reported a dialog. After
                // an exit dialog with no timer, the pending item is left in place and not granted.
                if (!handlePendingUrl()) {
                    if (pendingLogin != null) {
                        ItemFactory.getInstance().grantItem(CoreData.getInstance().getContext(), pendingLogin.getKey(), 0, pendingLogin.getValue());
                        getInstance().clearPendingLogin();
                    }
                }
            }
        } else {
            // Without a user, it copies to the clipboard a text built from the current activity
            // and whether that activity is finishing, then reports code 2001 to the host listener.
            Activity pageRef = CoreData.getInstance().getActivity();
            DeviceUtils.getInstance().copyToClipboard(CoreData.getInstance().getContext(), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), null, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + pageRef + StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + (pageRef != null ? pageRef.isFinishing() : ""));
            CoreData.getInstance().getListener().login(2001, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        }
    }

    /**
     * Unlocked variant of the throttle that asks for a redirect URL, which OpenUrlCallback opens
     * from the given activity. It never resets lastClickTime, so the next call waits the full 2000
     * ms.
     */
    public final void throttledLogin(LoginRegisterActivity loginActivity, String key) {
        long fs = System.currentTimeMillis();
        if (fs - lastClickTime > 2000) {
            lastClickTime = fs;
            AnalyticsReporter.getInstance().requestRedirectUrl(loginActivity, key, new OpenUrlCallback(loginActivity));
        }
    }

    public final void setFallbackHandler(@Nullable OneKeyLoginManager fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    /**
     * Always replaces any earlier entry with a new one. handlePendingUrl uses this to store the
     * shortened value under the same key.
     */
    public final void setPendingLogin(ItemFactory.ItemKey key, String value) {
        this.pendingLogin = new AbstractMap.SimpleEntry<>(key, value);
    }

    /**
     * Shares the handler's queue, so clearPendingMessages also cancels these runnables.
     */
    public final void postDelayed(Runnable run, long delay) {
        handler.postDelayed(run,delay);
    }

    /**
     * Picks the first login path that applies. The ad flag short-circuits to code -1. Stored
     * payloads log in automatically only when a saved flag is true; otherwise page 1 opens. A
     * saved account list uses its last entry. Failing all of these, the extra-params method
     * chooses between a quiet session and a login page.
     */
    public final void startLogin(Context context) {
        if (!ReferResolver.isAdShown){
            String token = PrefsStore.getZippedPayload(context);
            String userJson = PrefsStore.getPayloadJson(context);
            if (!"".equals(token) && !"".equals(userJson)) {
                boolean isChecked = PreferenceStore.getBoolean2(context, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), false);
                if (isChecked) {
                    loginWithSavedAccount(context, token, userJson);
                } else {
                    ActivityLauncher.launchPage(context, 1, false);
                }
            } else {
                ArrayList<UserInfo2> list = AccountStore.loadAccounts(context);
                if (!list.isEmpty()) {
                    // The last entry's account and password are stored as the access key and
                    // payload, then used for the login.
                    String key = list.get(list.size() - 1).getAccount();
                    String value = list.get(list.size() - 1).getPassword();
                    PrefsStore.setAccessKey(context, key);
                    PrefsStore.setZippedPayload(context, value);
                    loginWithSavedAccount(context, key, value);
                } else {
                    JSONObject ext = SdkConfig2.extraParams;
                    int method = 0;
                    String key = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                    if (null != ext) {
                        method = ext.optInt(key, 0);
                    }
                    // With no extra params the method is 0, and the login page path runs. Method 1
                    // always refreshes the session, while method 2 does so only without a fallback
                    // handler; for example, method 2 with a handler set opens the handler's page
                    // instead.
                    if (method == 1 ||  (method == 2 && this.fallbackHandler == null)) {
                        refreshSession(context);
                    } else {
                        if (fallbackHandler == null) {
                            ActivityLauncher.launchPage(context, 4, false);
                        } else {
                            fallbackHandler.showLoginPage(context);
                        }
                    }
                }
            }
        }else {
            CoreData.getInstance().getListener().login(-1, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        }
    }

    /**
     * Posts the same three-field body as postLoginRequest but checks the reply through
     * LoginHelper. The optional callback gets true only when the reply is accepted and routing
     * threw nothing; otherwise it gets false, after any exception message is toasted.
     */
    public final void showLoginDialog(Context context, String key, String value, @Nullable ValueCallback<Boolean> resultCallback) {
        // 确保单例已初始化
        AnalyticsReporter.getInstance();
        Callback requestCallback = new Callback() {
            @Override
            public final void callback(String result) {
                boolean success = true;
                try {
                    if (LoginHelper.handleLoginResponse(context, result, null, null, false)) {
                        if (!ReferResolver.isAgreementShown && !ReferResolver.isOverseas && !ReferResolver.isGuest) {
                            LoginManager2.this.loginWithUser();
                        } else {
                            ActivityLauncher.launchAfterLogin(context, true);
                        }
                    } else {
                        success = false;
                    }
                } catch (Exception e) {
                    ToastUtil.toast(context, e.getMessage());
                    success = false;
                }
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(success);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkConfig2.appId);
        SdkClient requestSender = SdkClient.getInstance();
        String url = DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(HostManager.endpoints.baseUrl()));
        requestSender.sendRequest(context, url, new JSONObject(params), requestCallback, true, 1);
    }

    /**
     * Sends the value, plus the extra field when it is non-empty, to the submit-login URL. A
     * rejected reply reports -1 with a message field from the reply, and an exception reports -2
     * with its message. In every case the raw reply is then passed to the optional callback.
     */
    public final void submitLogin(Context context, String value, @Nullable String extra, @Nullable Callback resultCallback) {
        // 确保单例已初始化
        AnalyticsReporter.getInstance();
        Callback requestCallback = new Callback() {
            @Override
            public final void callback(String result) {
                try {
                    if (LoginHelper.handleLoginResponse(context, result, null, null, false)) {
                        if (!ReferResolver.isAgreementShown && !ReferResolver.isOverseas && !ReferResolver.isGuest) {
                            LoginManager2.this.loginWithUser();
                        } else {
                            ActivityLauncher.launchAfterLogin(context, true);
                        }
                    } else {
                        CoreData.getInstance().getListener().login(-1, new JSONObject(result).getString(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        )));
                    }
                } catch (Exception e) {
                    CoreData.getInstance().getListener().login(-2, e.getMessage());
                }
                if (resultCallback != null) {
                    resultCallback.callback(result);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        if (extra != null && extra.length() > 0) {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
        }
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        SdkClient requestSender = SdkClient.getInstance();
        String url = HostManager.endpoints.submitLoginUrl();
        requestSender.sendRequest(context, url, new JSONObject(params), requestCallback, true, 1);
    }

    /**
     * On acceptance the activity is finished before routing, and the one-key page is quit when its
     * flow is complete. Rejected replies and exceptions are ignored, and failures while building
     * the request are only printed.
     */
    public final void loginFromActivity(LoginRegisterActivity loginActivity, String key, String value) {
        // 确保单例已初始化
        AnalyticsReporter.getInstance();
        Callback requestCallback = new Callback() {
            @Override
            public final void callback(String result) {
                try {
                    if (LoginHelper.handleLoginResponse(loginActivity, result, key, null, false)) {
                        loginActivity.finish();
                        if (loginActivity.isFinishedFlow()) {
                            OneKeyLoginManager.getInstance().quitLoginPage();
                        }
                        if (!ReferResolver.isAgreementShown && !ReferResolver.isOverseas && !ReferResolver.isGuest) {
                            LoginManager2.this.loginWithUser();
                        } else {
                            ActivityLauncher.launchAfterLogin(loginActivity, true);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        };
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
            SdkClient requestSender = SdkClient.getInstance();
            String url = HostManager.endpoints.activityLoginUrl();
            requestSender.sendRequest(loginActivity, url, new JSONObject(params), requestCallback, false, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is wrapped in a one-entry JSON object whose text becomes a single string field
     * of the request body, so the server receives nested JSON as a string. verifyAndCallback
     * reports the outcome.
     */
    public final void loginWithPayload(LoginRegisterActivity loginActivity, @Nullable ValueCallback callback, @NonNull String payload) {
        Context context = loginActivity;
        // 确保单例已初始化
        AnalyticsReporter.getInstance();
        Callback requestCallback = result -> verifyAndCallback(context, callback, result);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new JSONObject(Collections.singletonMap(StringDecoder.decode(new byte[]{}, new byte[]{}), payload)).toString());
        SdkClient requestSender = SdkClient.getInstance();
        String url = DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(HostManager.endpoints.baseUrl()));
        requestSender.sendRequest(loginActivity, url, new JSONObject(params), requestCallback, true, 1);
    }

    /**
     * When the extra-params flag equals 1, the saved account logs in silently. A rejected reply or
     * an exception calls PrefsStore.setEnabled(false) and opens page 1. Otherwise the account is
     * shown in a CustomDialog.
     */
    public final void loginWithSavedAccount(Context context, String account, String password) {
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        JSONObject ext = SdkConfig2.extraParams;
        if ((ext != null ? ext.optInt(key, 0) : 0) == 1) {
            AnalyticsReporter.getInstance().sendKeyValue(context, account, password, false, result -> {
                try {
                    if (LoginHelper.handleLoginResponse(context, result, account, password, false)) {
                        if (!ReferResolver.isAgreementShown && !ReferResolver.isOverseas && !ReferResolver.isGuest) {
                            loginWithUser();
                        } else {
                            ActivityLauncher.launchAfterLogin(context, true);
                        }
                        return;
                    }
                } catch (Exception ignored) {

                }
                PrefsStore.setEnabled(context, false);
                ActivityLauncher.launchPage(context, 1, false);
            });
            return;
        }
        // 对话框不存在或属于其他 Context 时重新创建
        Reference<CustomDialog> ref = this.dialogRef;
        CustomDialog dialog = ref == null ? null : ref.get();
        // The cached dialog is reused when its Context is the given one, or a ContextThemeWrapper
        // directly wrapping it. In any other case, or when the dialog was collected, a new one is
        // built and cached weakly.
        if (dialog == null || dialog.getContext() != context
                && (!(dialog.getContext() instanceof ContextThemeWrapper)
                || ((ContextThemeWrapper) dialog.getContext()).getBaseContext() != context)) {
            dialog = new CustomDialog(context);
            this.dialogRef = new WeakReference<>(dialog);
        }
        try {
            dialog.setAccount(account).setPassword(password).show();
        } catch (Exception e) {
            // If showing the dialog throws, page 1 opens instead.
            ActivityLauncher.launchPage(context, 1, false);
        }
    }

    // the quiet login with a fresh code: what refreshSession does, the reply also handed to the callback
    public final void verifyAndLogin(Context context, String key, @Nullable ValueCallback<String> callback) {
        AnalyticsReporter.getInstance().sendSecureRequest(context, key, result -> {
            verifyAndLogin(context, key, result);
            if (callback != null) {
                callback.onReceiveValue(result);
            }
        });
    }

    /**
     * Public aliases: this method and the four after it only forward to submitLogin,
     * loginFromActivity, loginWithPayload, showLoginDialog and loginWithUser.
     */
    public final void postRequest(Context context, String value, @Nullable String extra, @Nullable Callback resultCallback) {
        submitLogin(context, value, extra, resultCallback);
    }

    public final void loginWithCredentials(LoginRegisterActivity loginActivity, String key, String value) {
        loginFromActivity(loginActivity, key, value);
    }

    public final void loginWithCallback(LoginRegisterActivity loginActivity, @Nullable ValueCallback<Boolean> callback, @NonNull String payload) {
        loginWithPayload(loginActivity, callback, payload);
    }

    public final void loginWithResult(Context context, String key, String value, @Nullable ValueCallback<Boolean> resultCallback) {
        showLoginDialog(context, key, value, resultCallback);
    }

    public final void notifyLoginSuccess() {
        loginWithUser();
    }
}
