/*
 * A WebView subclass that loads a page through a main-thread handler, shows a loading spinner that
 * returns after a delay, covers load failures with an error overlay, and exposes JavaScript bridge
 * objects to the page. Page script calls JsBridge methods, which post numbered messages to
 * mainHandler. The handler shows dialogs, passes payment results to the CoreData listener, and
 * closes the page through the ViewVisibilityCallback and closeDialog. Each constructed instance
 * joins a static set, so the static broadcast methods forward errors into every live page as
 * JavaScript calls, and it registers an LSListener for login, logout and payment events. Callers
 * set the callback, dialog and activity, then call setWebViewLoadUrl or loadPage, and must call
 * destroy to leave the static set and LSCore.
 */
package com.fenterex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.AccountStore;
import com.fenterex.AnalyticsReporter;
import com.fenterex.ChatDialog;
import com.fenterex.DensityUtil;
import com.fenterex.DeviceUtils;
import com.fenterex.DialogView;
import com.fenterex.ErrorReporter;
import com.fenterex.FileChooserHelper;
import com.fenterex.DecodedTextBuilder;
import com.fenterex.TextAppender;
import com.fenterex.JsBridge2;
import com.fenterex.LoginHelper;
import com.fenterex.MessageDialog;
import com.fenterex.NetworkTypeUtil;
import com.fenterex.PrefsStore;
import com.fenterex.ReferResolver;
import com.fenterex.ResourceHelper;
import com.fenterex.HostManager;
import com.fenterex.UserInfo2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.action.ActionLogImp;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.decoder.StringDecoder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class ProgressWebView extends WebView implements ErrorReporter {
    /**
     * Loaded by showErrorLayout when it shows the default retry overlay, so the failed page is
     * replaced behind it.
     */
    public static final String ERROR_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The three callback names below are the only values dispatchJs accepts; each maps to its own
     * JavaScript function name.
     */
    public static final String JS_INT_CALLBACK = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String JS_STRING_CALLBACK = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String JS_PAIR_CALLBACK = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Holds every instance that was constructed and not yet destroyed. The constructor adds to it,
     * destroy removes from it, and the static broadcast methods iterate it.
     */
    private static final HashSet LISTENERS = new HashSet();
    /**
     * Set through setDialog. closeDialog dismisses it, and the JsBridge2 controller built in
     * loadPage toggles whether it can be cancelled.
     */
    private Dialog dialog;
    private View.OnClickListener errorViewClickListener;
    /**
     * closeDialog finishes this activity when it is set and not already finishing.
     */
    private Activity activity;
    private ViewVisibilityCallback visibilityCallback;
    /**
     * The URL that handler message 0 loads. loadPage sets it, and the retry button reloads it.
     */
    public String currentUrl;
    private DialogView errorLayout;
    /**
     * A one-shot flag: the next doUpdateVisitedHistory clears the back stack and resets the flag.
     */
    private boolean needClearHistory = false;
    /**
     * Set when onLoadResource hands a URL to another app, so that a later main-frame error does
     * not cover the page. loadPage resets it.
     */
    private boolean skipErrorPage = false;
    private final Context context;
    /**
     * Bridge methods and WebView callbacks post here so UI work runs on the main thread. Codes: -1
     * error (arg1 code, obj description), 0 load currentUrl, 2 message dialog, 3 and 4 close, 5
     * payment result then close.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // An error message clears any touch listener, then shows the overlay unless
                // skipErrorPage was set by an external hand-off.
                case -1:
                    ProgressWebView.this.setOnTouchListener(null);
                    if (!ProgressWebView.this.skipErrorPage) {
                        ProgressWebView.showError(ProgressWebView.this, message.arg1, (String) message.obj);
                        return;
                    }
                    return;
                case 0:
                    // The load message does nothing useful with an empty URL: it shows a toast,
                    // asks the host to close, and the break reaches closeDialog.
                    ProgressWebView.this.setOnTouchListener(null);
                    if (TextUtils.isEmpty(ProgressWebView.this.currentUrl)) {
                        Toast.makeText(ProgressWebView.this.context, StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                        if (ProgressWebView.this.visibilityCallback != null) {
                            ProgressWebView.this.visibilityCallback.closeWeb();
                        }
                        break;
                    } else if (!NetworkTypeUtil.isNetworkAvailable(ProgressWebView.this.context)) {
                        ProgressWebView.showError(ProgressWebView.this, -6, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    } else {
                        int cacheMode = ProgressWebView.this.getSettings().getCacheMode();
                        // Only LOAD_DEFAULT (-1) and LOAD_NORMAL (0) send the extra header. The
                        // constructor sets LOAD_NO_CACHE (2), so unless the settings change later,
                        // the plain loadUrl branch below runs.
                        if (cacheMode == -1 || cacheMode == 0) {
                            ProgressWebView.this.loadUrl(ProgressWebView.this.currentUrl, Collections.singletonMap(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                            return;
                        } else {
                            ProgressWebView.this.loadUrl(ProgressWebView.this.currentUrl);
                            return;
                        }
                    }
                // Null or empty text is ignored. The dialog is made non-cancelable, so back
                // presses do not dismiss it.
                case 2: {
                    Context context = ProgressWebView.this.context;
                    String text = (String) message.obj;
                    if (text != null && !"".equals(text)) {
                        MessageDialog messageDialog = new MessageDialog(context).buildView();
                        messageDialog.setCancelable(false);
                        messageDialog.setMessage(text);
                        messageDialog.show();
                    }
                    return;
                }
                case 5:
                    // The code defaults to -2 only if the bundle lacks the key; paycallback always
                    // writes both values.
                    int code = message.getData().getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -2);
                    CoreData.getInstance().getListener().paySuccess(code, message.getData().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                    // falls through: a finished payment also closes the page
                case 3:
                case 4:
                    // Cases 3, 4 and 5 all break after the optional closeWeb, so each of them
                    // reaches closeDialog below.
                    if (ProgressWebView.this.visibilityCallback != null) {
                        ProgressWebView.this.visibilityCallback.closeWeb();
                        break;
                    } else {
                        break;
                    }
                default:
                    return;
            }
            // Reached only through a break: from case 0 with an empty URL and from cases 3, 4 and
            // 5. It dismisses the dialog and finishes the activity.
            ProgressWebView.this.closeDialog(ProgressWebView.this.dialog);
        }
    };
    /**
     * Replaced in shouldOverrideUrlLoading when one of the intercepted prefixes matches.
     * paycallback passes it to logPurchase on success.
     */
    private String purchaseUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Registered with LSCore in the constructor and removed in destroy. Successful logins (code
     * 0), every logout and successful payments (code 0) become zero-argument page calls through
     * invokeJs. The other events are ignored.
     */
    private final LSListener lsListener = new LSListener() {
        @Override
        public final void exit() {
        }

        @Override
        public final void init(int code, String msg) {
        }

        @Override
        public final void payCancel() {
        }

        @Override
        public final void login(int code, String token) {
            if (code == 0) {
                ProgressWebView.this.invokeJs(StringDecoder.decode(new byte[]{}, new byte[]{}), new String[0]);
            }
        }

        @Override
        public final void logout() {
            ProgressWebView.this.invokeJs(StringDecoder.decode(new byte[]{}, new byte[]{}), new String[0]);
        }

        @Override
        public final void paySuccess(int code, String msg) {
            if (code == 0) {
                ProgressWebView.this.invokeJs(StringDecoder.decode(new byte[]{}, new byte[]{}), new String[0]);
            }
        }
    };
    /**
     * Message 1 re-attaches the spinner after the delay scheduled in onProgressChanged.
     */
    private final Handler loadingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // The guard skips destroyed views and an already attached spinner, since addView
            // throws for a child that still has a parent.
            if (message.what == 1 && !ProgressWebView.this.destroyed && ProgressWebView.this.loadingView.getParent() == null) {
                ProgressWebView.this.addView(ProgressWebView.this.loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    };
    /**
     * A full-size FrameLayout with a centered ProgressBar. It is attached in the constructor, so
     * it shows at once, and it is removed once progress passes 90.
     */
    private final FrameLayout loadingView;
    private boolean destroyed = false;

    public interface BridgeListener {
    }

    /**
     * Host hooks for closing, title and visibility changes. Only onPageFinished has a default
     * (empty) body.
     */
    public interface ViewVisibilityCallback {
        void backToHome();

        void closeWeb();

        void getWebTitle(String title);

        default void onPageFinished(String url) {
        }

        void setGone();

        void setVisible();
    }

    /**
     * Reports only ERROR-level console messages, and only when CoreData has a context. Message,
     * source and line number go into a map whose toString form is the report payload. The super
     * result is returned, so default console handling still runs.
     */
    public static class ConsoleChromeClient extends WebChromeClient {
        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && CoreData.getInstance().getContext() != null) {
                HashMap map = new HashMap();
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), consoleMessage.message());
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), consoleMessage.sourceId());
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(consoleMessage.lineNumber()));
                AnalyticsReporter.getInstance().report(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), null, map.toString());
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Hands every download URL to an activity through an intent. If no activity handles it, the
     * exception is printed and the download is dropped.
     */
    private final class DownloadClient implements DownloadListener {
        private DownloadClient() {
        }

        DownloadClient(int i) {
            this();
        }

        @Override
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
            try {
                ProgressWebView.this.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an intent with a decoded action and the parsed URL, and starts it from the view's
     * context. ActivityNotFoundException is left to callers, which catch it and show a toast.
     */
    static void launchExternal(ProgressWebView webView, String url) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(Uri.parse(url));
        webView.context.startActivity(intent);
    }

    /**
     * Passing null confirm text and listener selects the default retry overlay, which also loads
     * ERROR_URL.
     */
    static void showError(ProgressWebView webView, int errorCode, String description) {
        webView.showErrorLayout(errorCode, description, null, null);
    }

    public final class JsBridge {
        private final Context context;
        private String cachedDeviceId;
        private String cachedGameName;
        private String cachedVersion;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getdev() {
            // An empty lookup result is not cached, so the next call tries again.
            if (TextUtils.isEmpty(this.cachedDeviceId)) {
                this.cachedDeviceId = DeviceUtils.getDeviceId(this.context);
            }
            return this.cachedDeviceId;
        }

        @JavascriptInterface
        public String getgamename() {
            if (TextUtils.isEmpty(this.cachedGameName)) {
                this.cachedGameName = DeviceUtils.getAppName(this.context);
            }
            return this.cachedGameName;
        }

        @JavascriptInterface
        public String getrefer() {
            return ReferResolver.getRefer2(this.context);
        }

        @JavascriptInterface
        public String gettoken() {
            return GameCore.getToken(this.context);
        }

        @JavascriptInterface
        public String getversion() {
            if (TextUtils.isEmpty(this.cachedVersion)) {
                this.cachedVersion = DeviceUtils.getVersionName(this.context);
            }
            return this.cachedVersion;
        }

        /**
         * When the JSON field equals the decoded value, message 4 is sent; otherwise message 3.
         * Both close the page the same way. A missing field throws inside the try, so nothing is
         * sent.
         */
        @JavascriptInterface
        public void closecurrnetwindow(String json) {
            try {
                if (new JSONObject(json).getString(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    ProgressWebView.this.mainHandler.sendEmptyMessage(4);
                } else {
                    ProgressWebView.this.mainHandler.sendEmptyMessage(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A missing code becomes -1 and a missing message becomes an empty string. Only code 0
         * logs a purchase, but every parsed result posts message 5, which reports it and then
         * closes the page. Malformed JSON is printed, and the page stays open.
         */
        @JavascriptInterface
        public void paycallback(String json) {
            try {
                JSONObject result = new JSONObject(json);
                int code = result.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                String msg = result.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                if (code == 0) {
                    ActionLogImp.logPurchase(ProgressWebView.this.getContext(), ProgressWebView.this.purchaseUrl);
                }
                Message message = ProgressWebView.this.mainHandler.obtainMessage(5);
                message.getData().putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
                message.getData().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * getString throws for a missing field, so a JSON object without it shows no dialog.
         */
        @JavascriptInterface
        public void showWebDialog(String json) {
            try {
                String text = new JSONObject(json).getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ProgressWebView.this.mainHandler.obtainMessage(2, text).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * optString returns an empty string for missing fields. For a non-empty account and for a
         * non-empty phone, a matching saved entry (or a new UserInfo2) is filled in, made the
         * current user and saved. When both are given, the phone block runs last, so its entry
         * ends as the current user.
         */
        @JavascriptInterface
        public void updateInfo(String json) {
            try {
                String zippedPayload = PrefsStore.getZippedPayload(this.context);
                JSONObject info = new JSONObject(json);
                String status = info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String password = info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String account = info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String phone = info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(account)) {
                    Context context = this.context;
                    UserInfo2 user = new UserInfo2();
                    Iterator<UserInfo2> it = AccountStore.loadAccounts(context).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        UserInfo2 next = it.next();
                        // The first saved entry whose account equals the given name is reused;
                        // otherwise the fresh UserInfo2 from above is kept.
                        if (next.getAccount().equals(account)) {
                            user = next;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(account)) {
                        user.setUid(account);
                    }
                    user.setAccount(account);
                    user.setPassword(password);
                    if (!TextUtils.isEmpty(phone)) {
                        user.setPhone(phone);
                    }
                    user.setAppname(DeviceUtils.getAppName(context));
                    user.setLoginTime(System.currentTimeMillis());
                    CoreData.getInstance().setUser(user);
                    LoginHelper.saveLogin(context, user);
                    // zippedPayload starts as the stored value and is replaced by the account. The
                    // phone block may replace it again, and the status check below may write it.
                    zippedPayload = account;
                }
                if (!TextUtils.isEmpty(phone)) {
                    Context context = this.context;
                    UserInfo2 user = new UserInfo2();
                    Iterator<UserInfo2> it = AccountStore.loadAccounts(context).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        UserInfo2 next = it.next();
                        if (next.getAccount().equals(phone)) {
                            user = next;
                            break;
                        }
                    }
                    // In the phone block the uid still comes from account, and the account name is
                    // set to the phone number.
                    if (!TextUtils.isEmpty(account)) {
                        user.setUid(account);
                    }
                    user.setAccount(phone);
                    user.setPassword(password);
                    if (!TextUtils.isEmpty(phone)) {
                        user.setPhone(phone);
                    }
                    user.setAppname(DeviceUtils.getAppName(context));
                    user.setLoginTime(System.currentTimeMillis());
                    CoreData.getInstance().setUser(user);
                    LoginHelper.saveLogin(context, user);
                    zippedPayload = phone;
                }
                // Runs after both blocks whenever the JSON parsed, storing the password field,
                // which is an empty string if it was absent.
                PrefsStore.setZippedPayload(this.context, password);
                // Only when status passes both comparisons is zippedPayload saved as the access
                // key and the real-name flag set.
                if (!status.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) && status.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    PrefsStore.setAccessKey(this.context, zippedPayload);
                    ReferResolver.isRealName = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ProgressWebView(Context context) {
        this(context, null);
    }

    /**
     * Builds the spinner, installs the page and chrome clients, applies the settings and bridges,
     * then registers this instance for broadcasts and LSCore events.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    public ProgressWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(ResourceHelper.getDrawable(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        progressBar.setBackgroundResource(ResourceHelper.getDrawableId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // 20 dp of padding is converted to pixels for the screen density.
        int padding = DensityUtil.dip2px(getContext(), 20.0F);
        progressBar.setPadding(padding, padding, padding, padding);
        this.loadingView = new FrameLayout(context);
        this.loadingView.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // WebView extends AbsoluteLayout, so the spinner gets AbsoluteLayout params at position
        // 0,0 filling the view.
        addView(this.loadingView, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        setWebViewClient(new PageWebViewClient(0));
        setWebChromeClient(new ConsoleChromeClient() {
            @Override
            public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Unwraps the context to an Activity. When one is found, the helper takes the
                // callback and true is returned. Otherwise the default implementation returns
                // false, which cancels the chooser.
                Activity hostActivity = ProgressWebView.getActivity(webView.getContext());
                if (hostActivity != null) {
                    FileChooserHelper.openFileChooser(hostActivity, valueCallback, fileChooserParams);
                    return true;
                }
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }

            @Override
            public final void onProgressChanged(WebView webView, int newProgress) {
                // Hide the spinner when the page is almost loaded, otherwise show it after a delay
                if (newProgress > 90) {
                    // Removing message 1 cancels a pending re-show. For example, progress 30
                    // schedules the spinner 2000 ms later, and reaching 95 within that time
                    // cancels it.
                    ProgressWebView.this.loadingHandler.removeMessages(1);
                    if (ProgressWebView.this.loadingView.getParent() != null) {
                        ProgressWebView.this.removeView(ProgressWebView.this.loadingView);
                    }
                } else if (ProgressWebView.this.loadingView.getParent() == null && !ProgressWebView.this.loadingHandler.hasMessages(1)) {
                    // The hasMessages check keeps each progress tick from restarting the 2000 ms
                    // timer.
                    ProgressWebView.this.loadingHandler.sendEmptyMessageDelayed(1, 2000L);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public final void onReceivedTitle(WebView webView, String title) {
                if (ProgressWebView.this.visibilityCallback != null) {
                    ProgressWebView.this.visibilityCallback.getWebTitle(title);
                }
                super.onReceivedTitle(webView, title);
            }
        });
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = getSettings();
        settings.setSupportZoom(false);
        settings.setAllowContentAccess(true);
        // This is cache mode 2, which decides which loadUrl branch handler message 0 takes.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setDownloadListener(new DownloadClient(0));
        int sdkInt = Build.VERSION.SDK_INT;
        // The file-URL setting exists only from API 16 (JELLY_BEAN), and mixed content mode only
        // from API 21.
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
        }
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setFadingEdgeLength(0);
        // The page reaches this bridge as a global object under the decoded name.
        addJavascriptInterface(new JsBridge(getContext()), StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // Calls a static method taking a WebView and a String, with null as both the receiver
            // and the string. Any failure to find or run it is swallowed, and a null result adds
            // no interface.
            Object bridge = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), WebView.class, String.class)
                    .invoke(null, this, null);
            if (bridge != null) {
                addJavascriptInterface(bridge, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            // the optional bridge is skipped when it is not available
        }
        // From here until destroy, this instance receives broadcast errors and LSCore events.
        registerListener(this);
        LSCore.getInstance().addCallback(this.lsListener);
    }

    private final class PageWebViewClient extends WebViewClient {
        private PageWebViewClient() {
        }

        PageWebViewClient(int i) {
            this();
        }

        @Override
        public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            if (ProgressWebView.this.needClearHistory) {
                ProgressWebView.this.needClearHistory = false;
                ProgressWebView.this.clearHistory();
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // URLs without either prefix return the default result, and the WebView loads them
            // itself. Intercepted URLs always return true, so the WebView never loads them.
            if (!url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && !url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
            byte[] bArr;
            byte[] bArr2;
            // The branch picks purchaseUrl (for the first two) and the bytes of the failure toast
            // text by the URL prefix.
            if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                ProgressWebView.this.purchaseUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
                bArr = new byte[]{};
                bArr2 = new byte[]{-46, -97};
            } else if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                ProgressWebView.this.purchaseUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
                bArr = new byte[]{};
                bArr2 = new byte[]{-76, -53};
            } else {
                bArr = new byte[]{};
                bArr2 = new byte[]{25, -46};
            }
            String failureText = StringDecoder.decode(bArr, bArr2);
            try {
                ProgressWebView.launchExternal(ProgressWebView.this, url);
            } catch (Exception unused) {
                Toast.makeText(webView.getContext(), failureText, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            // With no back history, the host is told to hide. With history, it hides on the home
            // URL and shows otherwise. The catch keeps a NullPointerException, such as from a null
            // URL, out of the callback.
            if (!ProgressWebView.this.canGoBack()) {
                if (ProgressWebView.this.visibilityCallback != null) {
                    ProgressWebView.this.visibilityCallback.setGone();
                }
            } else {
                try {
                    if (ProgressWebView.this.visibilityCallback == null || url.equals(HostManager.homeUrl)) {
                        if (ProgressWebView.this.visibilityCallback != null) {
                            ProgressWebView.this.visibilityCallback.setGone();
                        }
                    } else {
                        ProgressWebView.this.visibilityCallback.setVisible();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            super.onPageFinished(webView, url);
            // The host hears about the finished URL after the visibility update.
            if (ProgressWebView.this.visibilityCallback != null) {
                ProgressWebView.this.visibilityCallback.onPageFinished(url);
            }
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Below API 23 this older overload is the only error report. Newer versions use the
            // WebResourceRequest overload below, so errors are not posted twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ProgressWebView.this.mainHandler.obtainMessage(-1, errorCode, 0, description).sendToTarget();
            }
        }

        @Override
        public final void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
            // The load is cancelled rather than continued. The overlay uses its own confirm text
            // and a listener that only removes it, so no retry runs and ERROR_URL is not loaded.
            sslErrorHandler.cancel();
            ProgressWebView.this.showErrorLayout(sslError.getPrimaryError(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    View errorLayout = ProgressWebView.this.getErrorLayout();
                    if (errorLayout.isShown()) {
                        ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
                    }
                }
            });
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Starting any page other than one decoded URL removes a shown overlay.
            if (ProgressWebView.this.errorLayout != null && ProgressWebView.this.errorLayout.isShown() && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(url)) {
                ((ViewGroup) ProgressWebView.this.errorLayout.getParent()).removeView(ProgressWebView.this.errorLayout);
            }
        }

        @Override
        public final void onLoadResource(WebView webView, String url) {
            // A matching resource marks skipErrorPage, asks the host to go home and opens the URL
            // externally, with a toast on failure. The return skips the default handling.
            if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                ProgressWebView.this.skipErrorPage = true;
                if (ProgressWebView.this.visibilityCallback != null) {
                    ProgressWebView.this.visibilityCallback.backToHome();
                }
                try {
                    ProgressWebView.launchExternal(ProgressWebView.this, url);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(webView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            super.onLoadResource(webView, url);
        }

        @Override
        @TargetApi(23)
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // The two toString results are discarded.
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            Objects.toString(webResourceRequest.getUrl());
            Objects.toString(webResourceError.getDescription());
            // Only main-frame failures show the overlay; failing subresources such as images are
            // ignored.
            if (webResourceRequest.isForMainFrame()) {
                ProgressWebView.this.mainHandler.obtainMessage(-1, webResourceError.getErrorCode(), 0, webResourceError.getDescription().toString()).sendToTarget();
            }
        }
    }

    public DialogView getErrorLayout() {
        // A single overlay is created lazily and reused, so its title and buttons are overwritten
        // on each new show.
        if (this.errorLayout == null) {
            this.errorLayout = new DialogView(getContext());
        }
        return this.errorLayout;
    }

    public View.OnClickListener getErrorViewClickListener() {
        if (this.errorViewClickListener == null) {
            // The retry listener is created once. It removes the overlay and posts message 0,
            // which re-runs the empty-URL and network checks before reloading currentUrl.
            this.errorViewClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    View errorLayout = ProgressWebView.this.getErrorLayout();
                    if (errorLayout.isShown()) {
                        ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
                    }
                    ProgressWebView.this.mainHandler.sendEmptyMessage(0);
                }
            };
        }
        return this.errorViewClickListener;
    }

    private static void registerListener(@NonNull ErrorReporter errorReporter) {
        LISTENERS.add(errorReporter);
    }

    /**
     * Each registered view turns the code into a page call through onError(int) and the int
     * callback name.
     */
    public static void broadcastErrorCode(int errorCode) {
        Iterator it = LISTENERS.iterator();
        while (it.hasNext()) {
            ((ErrorReporter) it.next()).onError(errorCode);
        }
    }

    /**
     * Does nothing while the overlay is attached, so the first error shown stays until it is
     * removed. The title fills a string resource with text built from the error code and
     * description. Without confirm text, a retry button is added and ERROR_URL loaded. Cancel
     * always posts message 3 to close.
     */
    private void showErrorLayout(int errorCode, String description, @Nullable String confirmText, @Nullable View.OnClickListener onClickListener) {
        DialogView errorLayout = getErrorLayout();
        if (errorLayout.getParent() == null) {
            Context context = getContext();
            int titleId = ResourceHelper.getStringId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            StringBuilder sbAppend = TextAppender.appendDecoded(new byte[]{34}, new byte[]{}, new StringBuilder(), errorCode);
            errorLayout.setTitle(context.getString(titleId, sbAppend.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(description).toString()));
            if (confirmText == null) {
                errorLayout.setConfirm(ResourceHelper.getString(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), getErrorViewClickListener());
                loadUrl(ERROR_URL);
            } else {
                errorLayout.setConfirm(confirmText, onClickListener);
            }
            errorLayout.setCancelListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ProgressWebView.this.mainHandler.sendEmptyMessage(3);
                }
            });
            addView(errorLayout);
        }
    }

    /**
     * Both broadcast overloads forward to every registered view, which passes the values to its
     * matching JavaScript callback.
     */
    public static void broadcastError(String code, String extra) {
        Iterator it = LISTENERS.iterator();
        while (it.hasNext()) {
            ((ErrorReporter) it.next()).onError(code, extra);
        }
    }

    public static void broadcastError(String message) {
        Iterator it = LISTENERS.iterator();
        while (it.hasNext()) {
            ((ErrorReporter) it.next()).onError(message);
        }
    }

    private void dispatchJs(String callbackName, String... args) {
        byte[] bArr;
        byte[] bArr2;
        // Calls after destroy, null names and names other than the three constants are dropped
        // silently.
        if (this.destroyed || callbackName == null) {
            return;
        }
        if (callbackName.equals(JS_INT_CALLBACK)) {
            bArr = new byte[]{};
            bArr2 = new byte[]{-45, -114};
        } else if (callbackName.equals(JS_STRING_CALLBACK)) {
            bArr = new byte[]{};
            bArr2 = new byte[]{72, 23};
        } else if (callbackName.equals(JS_PAIR_CALLBACK)) {
            bArr = new byte[]{};
            bArr2 = new byte[]{115, -57};
        } else {
            return;
        }
        invokeJs(StringDecoder.decode(bArr, bArr2), args);
    }

    /**
     * Each null argument becomes an empty string and is escaped before wrapping. One trailing
     * character is dropped when any argument was added; with no arguments the list stays empty.
     * The whole call is skipped after destroy.
     */
    private void invokeJs(String functionName, String... args) {
        if (this.destroyed) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            if (arg == null) {
                arg = "";
            }
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(ChatDialog.escapeJsString(arg));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // The result callback is null, so whatever the page function returns is ignored.
        evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}) + buildScriptPrefix(functionName) + functionName + StringDecoder.decode(new byte[]{}, new byte[]{}) + sb + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    @Nullable
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public final void onError(String code, String extra) {
        dispatchJs(JS_PAIR_CALLBACK, code, extra);
    }

    @Override
    public final void onError(String message) {
        dispatchJs(JS_STRING_CALLBACK, message);
    }

    @Override
    public final void onError(int errorCode) {
        // The int is turned into text by concatenation: 404 becomes "404".
        dispatchJs(JS_INT_CALLBACK, errorCode + "");
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Hiding the view cancels a pending spinner re-show so it does not attach while hidden.
        if (!isVisible) {
            this.loadingHandler.removeMessages(1);
        }
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.destroyed) {
            return;
        }
        try {
            // Passes the raw visibility value (0 visible, 4 invisible, 8 gone) to the page through
            // a format string. Locale.CHINA fixes how the number is formatted. Errors are printed
            // and ignored.
            evaluateJavascript(String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), buildScriptPrefix(StringDecoder.decode(new byte[]{}, new byte[]{})), Integer.valueOf(visibility)), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String buildScriptPrefix(String name) {
        StringBuilder sb = new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(name);
        return DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, sb);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignores its argument.
     */
    public void setFileChooserCallback(BridgeListener bridgeListener) {
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    public void setViewVisibilty(ViewVisibilityCallback viewVisibilityCallback) {
        this.visibilityCallback = viewVisibilityCallback;
    }

    public void setWebViewLoadUrl(String url) {
        // Loads with a 200 ms delay and adds the JsBridge2 interface.
        loadPage(url, 200, true);
    }

    /**
     * Stores the URL, clears skipErrorPage and posts message 0 after the delay, so the empty-URL
     * and network checks run on the main thread. An interface added here reaches the page only
     * after its next load, which the delayed message starts.
     */
    public final void loadPage(String url, int delayMillis, boolean addBridge) {
        this.currentUrl = url;
        this.skipErrorPage = false;
        if (addBridge) {
            addJavascriptInterface(new JsBridge2(this, new JsBridge2.ContentViewController() {
                @Override
                public final void setCancelable2(int cancelable) {
                    if (ProgressWebView.this.dialog != null) {
                        // A value of 1 makes the dialog non-cancelable; any other value makes it
                        // cancelable.
                        ProgressWebView.this.dialog.setCancelable(cancelable != 1);
                    }
                }

                @Override
                public final void dismiss() {
                    // Unlike the close messages, this asks the host to close without dismissing
                    // the dialog or finishing the activity.
                    if (ProgressWebView.this.visibilityCallback != null) {
                        ProgressWebView.this.visibilityCallback.closeWeb();
                    }
                }

                @Override
                public final void show() {
                }
            }), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        this.mainHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    public final void closeDialog(Dialog dialog) {
        // The toString result is discarded. A null dialog is skipped, and the activity is finished
        // only if it is set and not already finishing.
        Objects.toString(ReferResolver.launchTimestamp);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
        }
    }

    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void destroy() {
        // Setting the flag first makes invokeJs, dispatchJs, the spinner handler and the
        // visibility hook no-ops during and after teardown. Pending loadingHandler messages are
        // not removed, but its guard checks this flag.
        this.destroyed = true;
        super.destroy();
        getSettings().setJavaScriptEnabled(false);
        removeAllViews();
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        // Leaving both registries stops broadcasts and LSCore events from reaching this view.
        LISTENERS.remove(this);
        LSCore.getInstance().removeCallback(this.lsListener);
    }

    // the type of the last role event the game reported
    public static int lastRoleEventType;

    public static void setProgress(int roleEventType) {
        // Only the static field changes; nothing in this class reads it.
        lastRoleEventType = roleEventType;
    }

    public static void setPhone(String phone) {
        // Does nothing when there is no current user; otherwise it saves the user with the new
        // phone.
        UserInfo2 user = CoreData.getInstance().getUser();
        if (user != null) {
            user.setPhone(phone);
            CoreData.getInstance().saveUser(user);
        }
    }

    public static void saveAccount(String phone) {
        setPhone(phone);
    }

    public static void saveCredentials(String idcard, String name) {
        // Only the idcard is set on the current user before saving; without a current user nothing
        // happens.
        UserInfo2 user = CoreData.getInstance().getUser();
        if (user != null) {
            user.setIdcard(idcard);
            CoreData.getInstance().saveUser(user);
        }
    }
}
