/*
 * A full-screen dialog that shows a web page in a ProgressWebView and joins it to JavaScript
 * through a bridge object. newInstance stores the URL and sizes the window. onCreate builds the
 * view, registers the bridge and loads the page. Back presses walk the web history first. release
 * removes the interface, destroys the view and unregisters any stored MediaPermissionHelper.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.decoder.StringDecoder;

public final class WebDialog2 extends Dialog {
    final Activity activity;
    ProgressWebView webView;
    MediaPermissionHelper bridge;
    private String pageUrl;

    /**
     * Returns null for a null activity. pageUrl must be set before create() or show(), because
     * onCreate reads it.
     */
    public static WebDialog2 newInstance(Activity activity, Boolean cancelable, String pageUrl) {
        if (activity == null) {
            return null;
        }
        WebDialog2 dialog = new WebDialog2(activity);
        dialog.setCancelable(cancelable);
        dialog.pageUrl = pageUrl;
        Window window;
        // Below API 21, the dialog is shown with a 0x0 window and a DismissRunnable is posted to
        // its decor view. Newer versions call create(), which runs onCreate without showing the
        // dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window = dialog.getWindow();
            if (window != null) {
                window.setLayout(0, 0);
            }
            dialog.show();
            dialog.getWindow().getDecorView().post(new DismissRunnable(dialog));
            if (window == null) {
                return dialog;
            }
        } else {
            dialog.create();
            window = dialog.getWindow();
            if (window == null) {
                return dialog;
            }
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A dim amount of zero leaves the activity behind undarkened.
        getWindow().setDimAmount(0.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // On API 28+ the dialog copies the host activity's display-cutout mode. It writes the
            // attributes only when the modes differ.
            if (params.layoutInDisplayCutoutMode != this.activity.getWindow().getAttributes().layoutInDisplayCutoutMode) {
                params.layoutInDisplayCutoutMode = this.activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
                getWindow().setAttributes(params);
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.webView = new ProgressWebView(getContext(), null);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.setViewVisibilty(new DismissCallback(this));
        setContentView(this.webView);
        String pageUrl = this.pageUrl;
        // With an empty URL the view stays blank and no JavaScript interface is added.
        if (!(TextUtils.isEmpty(pageUrl) || this.webView == null)) {
            DialogWrapper back = new DialogWrapper(this);
            JsBridge2 actionHandler = new RedPointJsBridge2(this.webView, back);
            actionHandler.setActionHandler(new JsActionHandler(this));
            // The interface is added before loadPage, so scripts can see it once the page loads.
            this.webView.addJavascriptInterface(actionHandler, StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.webView.loadPage(pageUrl, 0, false);
        }
    }

    public WebDialog2(@NonNull Activity activity) {
        super(activity, ResourceHelper.getStyleId(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.activity = activity;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // After closing, the shared floating progress window is refreshed.
        FloatingProgressWindow.InstanceHolder.INSTANCE.refresh();
    }

    final MediaPermissionHelper createBridge() {
        // Returns a new helper without storing it. release unregisters only the one held in
        // bridge.
        return new MediaPermissionHelper((helper, url) -> interceptUrl(helper, url));
    }

    private void callJs(String jsCode) {
        // Wraps jsCode between two decoded strings and runs it without a result callback.
        this.webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}) + jsCode + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    private boolean interceptUrl(MediaPermissionHelper helper, String url) {
        // The result from the image popup goes back to the page through callJs. The boolean return
        // comes from showImage.
        return new ImagePopupDialog(this.activity).showImage(this.activity, url, result -> {
            callJs(result);
        });
    }

    @Override
    public final void onBackPressed() {
        WebView view = this.webView;
        // Navigates back in web history while possible, and closes the dialog only when no history
        // is left.
        if (view == null || !view.canGoBack()) {
            super.onBackPressed();
        } else {
            this.webView.goBack();
        }
    }

    @Override
    public final void show() {
        super.show();
        // After showing, the window is synced with the activity held by CoreData.
        WindowUtils.syncWithActivity(this, CoreData.getInstance().getActivity());
    }

    public final void release() {
        // webView is set only in onCreate, so calling release before creation throws
        // NullPointerException. After destroy the view cannot be used again.
        this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.webView.destroy();
        MediaPermissionHelper bridge = this.bridge;
        if (bridge != null) {
            bridge.unregister();
        }
    }
}
