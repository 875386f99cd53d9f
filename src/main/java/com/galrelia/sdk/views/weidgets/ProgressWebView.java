/*
 * Hosts web content in a WebView that shows a centered spinner, an error card with retry, and
 * forwards progress, title and error events to page script, besides opening URLs in other
 * activities. The constructor wires clients, settings, a download listener and a script bridge,
 * then registers the view in SharedRegistry and its callback with VinSdk; destroy undoes both
 * registrations. Loading goes through loadUrl2, which records the URL, resets pageLoaded and posts
 * message 0 to uiHandler after the given delay. The destroyed flag gates each script call made in
 * this class.
 */
package com.galrelia.sdk.views.weidgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galrelia.sdk.DensityUtil;
import com.galrelia.sdk.DownloadHandler;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.JsBridge;
import com.galrelia.sdk.Marker;
import com.galrelia.sdk.PromptCardView;
import com.galrelia.sdk.SdkMarker;
import com.galrelia.sdk.SharedRegistry;
import com.galrelia.sdk.StringBuilderUtil;
import com.galrelia.sdk.core.VinSdk;
import com.welvinix.sdk.XpJni;

import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class ProgressWebView extends WebView implements Marker {
    @SuppressLint("UseCompatLoadingForDrawables")
    public ProgressWebView(Context context) {
        this(context, null);
    }

    public static final String TAG = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    /**
     * Loaded by showErrorView on its default retry path so the failed page is replaced while the
     * error card is shown.
     */
    public static final String BLANK_URL = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    /**
     * dispatchJsEvent compares an event against these three names to choose the script function;
     * any other string is dropped.
     */
    public static final String EVENT_PROGRESS = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String EVENT_TITLE = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String EVENT_ERROR = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    /**
     * Kept so openActivityWithUrl can start an activity from this view's own context.
     */
    final Context context;
    final FrameLayout container;
    boolean needClearHistory = false;
    /**
     * Reset to false by every loadUrl2 call, before the delayed load is posted.
     */
    boolean pageLoaded = false;
    public String currentUrl;
    /**
     * Set by WebViewDialog.onCreate through setDialog.
     */
    WebViewDialog dialog;
    /**
     * Finished by dismissDialog when set and not already finishing.
     */
    private Activity activity;
    ViewVisibilityCallback visibilityCallback;
    PromptCardView errorLayout;
    private RetryClickListener errorClickListener;
    /**
     * Main-thread handler: loadUrl2 posts message 0 after its delay, the error card's action posts
     * message 3, and destroy clears all its pending messages.
     */
    final WebViewHandler2 uiHandler = new WebViewHandler2(this, Looper.getMainLooper());
    /**
     * The same instance is registered in the constructor and unregistered in destroy, so it must
     * not be replaced in between.
     */
    private final WebSdkCallback callbackHandler = new WebSdkCallback(this);
    /**
     * Message 1 on this handler is dropped whenever the view stops being visible.
     */
    final WebViewHandler messageHandler = new WebViewHandler(this, Looper.getMainLooper());
    boolean destroyed = false;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Spinner drawable and background are resolved by resource name at runtime through
        // ExitDialog, and the spinner gets equal padding of 20 dp on every side.
        final ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(context.getDrawable(ExitDialog.getDrawableId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
        progressBar.setBackgroundResource(ExitDialog.getDrawableId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        int padding = DensityUtil.dpToPx(getContext(), 20.0F);
        progressBar.setPadding(padding, padding, padding, padding);
        // The spinner sits centered at its own size inside this container.
        container = new FrameLayout(context);
        container.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Both clients receive this view so they can report back into it.
        setWebViewClient(new ProgressWebViewClient(this));
        setWebChromeClient(new ProgressWebChromeClient(this));
        setBackgroundColor(Color.TRANSPARENT);

        // No cache, so every load is fetched again; script and DOM storage are on for the page,
        // file access is allowed but file URLs cannot read other files or origins.
        WebSettings webVinSdk = getSettings();
        webVinSdk.setSupportZoom(false);
        webVinSdk.setAllowContentAccess(true);
        webVinSdk.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webVinSdk.setAllowFileAccess(true);
        webVinSdk.setJavaScriptEnabled(true);
        webVinSdk.setUseWideViewPort(true);
        webVinSdk.setLoadWithOverviewMode(true);
        webVinSdk.setDomStorageEnabled(true);
        webVinSdk.setDatabaseEnabled(true);
        webVinSdk.setBuiltInZoomControls(false);
        webVinSdk.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // WebViewDialog later replaces this listener with one bound to the dialog.
        setDownloadListener(new DownloadHandler(this));
        webVinSdk.setAllowFileAccessFromFileURLs(false);
        webVinSdk.setAllowUniversalAccessFromFileURLs(false);
        webVinSdk.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setFadingEdgeLength(0);
        // First script bridge exposed to the page; loadUrl2 may add a second one under another
        // name.
        addJavascriptInterface(new WebJsBridge(this, getContext()), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        SharedRegistry.sharedIds.ids.add(this);
        VinSdk.getInstance().registerSdkCallback(callbackHandler);
    }

    /**
     * Maps an event name to its script function and forwards the arguments, e.g. notifyJsInt(42)
     * arrives as EVENT_PROGRESS with the single argument "42"; a null or unknown event, or a
     * destroyed view, produces no call.
     */
    void dispatchJsEvent(String event, String... args) {
        if (destroyed || event == null) return;
        String function;
        if (event.equals(EVENT_PROGRESS)) {
            function = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        } else if (event.equals(EVENT_TITLE)) {
            function = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        } else if (event.equals(EVENT_ERROR)) {
            function = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        } else {
            return;
        }
        callJsFunction(function, args);
    }

    /**
     * Does nothing for a null context or empty URL; NEW_TASK is added because the context may not
     * be an activity.
     */
    public static void openUrl(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Lists the activities that can handle the URL and, if one belongs to the chosen package, pins
     * the intent to a package; any exception, such as a null URL in Uri.parse or no matching
     * activity, falls back to openUrl.
     */
    public static void openUrlPreferBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Uri.parse(url));
            String browserPackageName = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                if (info.activityInfo.packageName.equals(browserPackageName)) {
                    intent.setPackage(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    break;
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openUrl(context, url);
        }
    }

    /**
     * Unlike openUrl, this starts from the view's context without the NEW_TASK flag.
     */
    static void openActivityWithUrl(ProgressWebView webView, String url) {
        Intent intent = new Intent();
        intent.setAction(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        intent.setData(Uri.parse(url));
        webView.context.startActivity(intent);
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found; an application context
     * ends at a non-wrapper base and yields null.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Puts a fixed prefix before the value and hands the builder to
     * StringBuilderUtil.appendDecoded; the returned text precedes the name in the scripts built by
     * callJsFunction and onWindowVisibilityChanged.
     */
    private static String encodeScriptArg(String value) {
        StringBuilder name = new StringBuilder().append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                .append(value);
        return StringBuilderUtil.appendDecoded(new byte[]{}, new byte[]{}, name);
    }

    /**
     * Acts only while the card is detached, so repeated errors neither add it twice nor overwrite
     * its text.
     */
    void showErrorView(int errorCode, String errorMessage, String reloadTips, View.OnClickListener listener) {
        PromptCardView errorLayout = getErrorLayout();
        if (errorLayout.getParent() == null) {
            Context c = getContext();
            int stringId = ExitDialog.getStringId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            StringBuilder builder = new StringBuilder();
            // The message resource is formatted with the error code and message joined into one
            // argument.
            String string = c.getString(stringId, StringBuilderUtil.appendEncoded(new byte[]{}, new byte[]{}, builder, errorCode)
                    .append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(errorMessage).toString());
            errorLayout.messageView.setText(string);
            // Null tips select the default path: resource text, the shared retry listener, and a
            // blank page load; otherwise the caller's text and listener are used and the page is
            // left alone.
            if (reloadTips == null) {
                reloadTips = ExitDialog.getStringResource(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                View.OnClickListener l = getErrorViewClickListener();
                errorLayout.hintView.setText(reloadTips);
                errorLayout.hintView.setOnClickListener(l);
                loadUrl(BLANK_URL);
            } else {
                errorLayout.hintView.setText(reloadTips);
                errorLayout.hintView.setOnClickListener(listener);
            }
            // The card's action button posts message 3 to uiHandler.
            errorLayout.setActionListener(v -> uiHandler.sendEmptyMessage(3));
            addView(errorLayout);
        }
    }

    /**
     * Always takes the default retry path of showErrorView.
     */
    static void showErrorPage(ProgressWebView progressWebView, int errorCode, String errorMessage) {
        progressWebView.showErrorView(errorCode, errorMessage, null, null);
    }

    /**
     * Wraps each argument, escaped for a script string, with the same prefix and suffix, appends a separator after each one,
     * drops the trailing character and passes the result to the named script function.
     * @param fnName name of the script function
     * @param args arguments, null ones are passed as empty strings
     */
    private void callJsFunction(String fnName, String... args) {
        if (destroyed) return;
        StringBuilder argsBuilder = new StringBuilder();
        for (String arg : args) {
            if (arg == null) arg = "";
            // Backslashes are escaped first so the escapes added for quotes and line breaks are
            // not doubled, e.g. a'b becomes a\'b rather than a\\'b.
            argsBuilder.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(arg.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")).append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        // With no arguments the builder stays empty and nothing is deleted.
        if (argsBuilder.length() > 0) {
            argsBuilder.deleteCharAt(argsBuilder.length() - 1);
        }
        // Runs without a result callback, so the script's return value is ignored.
        evaluateJavascript((XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                        + encodeScriptArg(fnName) + fnName
                        + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                        + argsBuilder + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                null);
    }

    @Override
    public final void destroy() {
        // Set first so callbacks arriving during teardown skip script calls.
        destroyed = true;
        super.destroy();
        getSettings().setJavaScriptEnabled(false);
        removeAllViews();
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        // Removes the registrations made in the constructor; without this the registry and VinSdk
        // keep referencing the view.
        SharedRegistry.sharedIds.ids.remove(this);
        VinSdk.getInstance().unregisterSdkCallback(callbackHandler);
    }

    /**
     * Created once and reused for every later error.
     */
    public PromptCardView getErrorLayout() {
        if (errorLayout == null) {
            errorLayout = new PromptCardView(getContext());
        }
        return errorLayout;
    }

    /**
     * Created once, so every default error card shares the same retry listener.
     */
    public View.OnClickListener getErrorViewClickListener() {
        if (errorClickListener == null) {
            errorClickListener = new RetryClickListener(this);
        }
        return errorClickListener;
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (!isVisible) {
            messageHandler.removeMessages(1);
        }
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        try {
            if (!destroyed)
                evaluateJavascript(String.format(Locale.CHINA,
                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                        encodeScriptArg(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), visibility), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFileChooserCallback(SdkMarker sdkMarker) {

    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    public void setViewVisibilty(ViewVisibilityCallback viewVisibilityCallback) {
        visibilityCallback = viewVisibilityCallback;
    }

    public void setWebViewLoadUrl(String result) {
        // Loads after 200 ms and attaches the JsBridge.
        loadUrl2(result, 200, true);
    }

    public final void notifyJsTitle(String pageTitle) {
        dispatchJsEvent(EVENT_TITLE, pageTitle);
    }

    public final void notifyJsInt(int progress) {
        // Progress is sent as its decimal string.
        dispatchJsEvent(EVENT_PROGRESS, "" + progress);
    }

    /**
     * Besides dismissing the dialog, finishes the activity given to setActivity; with no activity
     * only the dialog is dismissed.
     */
    public final void dismissDialog(Dialog dialog) {
        if (dialog != null)
            dialog.dismiss();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public final void setDialog(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The actual load runs when uiHandler handles message 0 after delay milliseconds; addJs
     * attaches a JsBridge backed by a WebDialogController for this view.
     */
    public final void loadUrl2(String url, int delay, boolean addJs) {
        currentUrl = url;
        pageLoaded = false;
        if (addJs)
            addJavascriptInterface(new JsBridge(this, new WebDialogController(this)), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        uiHandler.sendEmptyMessageDelayed(0, delay);
    }

    public interface ViewVisibilityCallback {
        void getWebTitle(String url);

        void backToHome();

        void closeWeb();

        /**
         * Has an empty default so implementers override it only when they need the finished URL.
         */
        default void onPageFinished(String url){

        }

        void setGone();

        void setVisible();
    }

}
