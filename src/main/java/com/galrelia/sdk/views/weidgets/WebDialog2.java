/*
 * Full-screen transparent dialog that, in onCreate, builds a vertical LinearLayout holding a
 * ProgressWebView, attaches a JsBridge with a DialogController and a WebDialogCallback2, and loads
 * currentUrl. currentUrl must be set before creation, because onCreate dismisses when it is empty.
 * Later URLs go through loadUrl, which also flags history for clearing. Back steps through page
 * history before closing the dialog.
 */
package com.galrelia.sdk.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galrelia.sdk.JsBridge;
import com.galrelia.sdk.DialogController;
import com.galrelia.sdk.SystemBarUtils;
import com.welvinix.sdk.XpJni;

public final class WebDialog2 extends Dialog {

    /**
     * True only with the one-argument constructor. In that case dismiss also stops loading and
     * passes the XpJni string to loadUrl.
     */
    public final boolean closeOnDumiss;
    public ProgressWebView webView;
    public LinearLayout container;
    public String url;
    public String currentUrl;

    public WebDialog2(final Context context) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        closeOnDumiss = true;
    }

    public WebDialog2(final Context context, final int mode) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        closeOnDumiss = false;
    }

    @Override
    public void dismiss() {
        // webView stays null until onCreate, hence this check here and in onBackPressed.
        if(closeOnDumiss && webView != null) {
            webView.stopLoading();
            loadUrl(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle data) {
        super.onCreate(data);
        final Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.setDimAmount(0f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        webView = new ProgressWebView(getContext());
        container.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(false);
        webView.addJavascriptInterface(new JsBridge(webView, new DialogController(this)), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        webView.setViewVisibilty(new WebDialogCallback2(this));

        // An empty currentUrl dismisses at once, yet the rest of onCreate still sets the content
        // view.
        if (!TextUtils.isEmpty(currentUrl)) {
            webView.loadUrl2(currentUrl, 0, false);
        } else {
            dismiss();
        }

        setContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void show() {
        super.show();
        SystemBarUtils.hideSystemBars(getWindow());
    }

    /**
     * Needs onCreate to have run, since webView is null before it. The bridge is removed under the
     * same name it was added with.
     */
    public void destroyWebView() {
        webView.removeJavascriptInterface(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        webView.destroy();
    }

    public void loadUrl(final String url) {
        // Empty URLs and repeats of currentUrl are ignored. Before onCreate only currentUrl is
        // stored, and onCreate loads it later.
        if (!TextUtils.isEmpty(url) && !url.equals(currentUrl)) {
            currentUrl = url;
            if (webView != null) {
                webView.stopLoading();
                webView.setNeedClearHistory(true);
                webView.loadUrl2(currentUrl, 0, false);
            }
        }
    }
}
