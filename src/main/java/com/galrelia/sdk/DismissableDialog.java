/*
 * Shows a dialog that holds a ProgressWebView. onCreate builds the view, registers a JsBridge
 * whose controller is a DialogController3 wrapping this dialog, attaches a DialogWebCallback, then
 * loads url. Back presses step through the page history before the dialog itself closes.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.galrelia.sdk.views.weidgets.ProgressWebView;
import com.welvinix.sdk.XpJni;

/**
 * 悬浮窗点开的网页对话框：承载 ProgressWebView 与 JsBridge，页面可关闭、显示它或设置能否取消。
 */
public final class DismissableDialog extends Dialog {
    public final Activity activity;
    public String url;
    public ProgressWebView webView;

    public DismissableDialog(Activity activity, String url) {
        super(activity, ExitDialog.getStyleId(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onBackPressed() {
        // Back steps through the web history first. Only when there is no history, or when
        // onCreate has not yet run and webView is still null, does the dialog handle back itself.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new ProgressWebView(getContext());
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The bridge is added before loadUrl2, so the interface is in place for the first page
        // this view loads.
        webView.addJavascriptInterface(new JsBridge(webView, new DialogController3(this)), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        webView.setViewVisibilty(new DialogWebCallback(this));
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Touches outside do not dismiss it, so back and the page's own calls are the ways out.
        setCanceledOnTouchOutside(false);
        webView.loadUrl2(url, 0, false);
    }
}
