/*
 * Hosts a ProgressWebView inflated from a layout resource looked up by name, and wires it to
 * JsBridge objects and to CloseWebCallback, whose closeWeb dismisses the dialog. A url assigned
 * before the first show() is loaded from onCreate. Later loads go through loadUrl, which registers
 * a fresh JsBridge before each load. The back key walks web history first, and clearWebView
 * removes the injected interface and destroys the WebView.
 */
package com.galrelia.sdk.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.galrelia.sdk.DialogController2;
import com.galrelia.sdk.DialogResizer;
import com.galrelia.sdk.DialogWrapper;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.FullscreenFitTask;
import com.galrelia.sdk.JsBridge;
import com.galrelia.sdk.ScanResultHandler;
import com.galrelia.sdk.ViewFinder;
import com.welvinix.sdk.XpJni;

public final class WebPageDialog extends Dialog {
    public String url;
    public View contentView;
    public ProgressWebView webView;
    public boolean pageReady = false;
    public boolean loadFailed = false;

    public WebPageDialog(Context context) {
        super(context, ExitDialog.getStyleId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    }

    /**
     * Does nothing when webView is null. Otherwise the interface is removed by its XpJni name
     * before destroy().
     */
    public final void clearWebView() {
        if (this.webView != null) {
            this.webView.removeJavascriptInterface(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            this.webView.destroy();
        }
    }

    @Override
    public final void onBackPressed() {
        // The null check covers the case where onCreate found no WebView in the layout.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        contentView = LayoutInflater.from(this.getContext()).inflate(ExitDialog.getLayoutId(this.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), null, false);
        // If ViewFinder finds no ProgressWebView, the setup below is skipped and loadUrl becomes a
        // no-op.
        webView = (ProgressWebView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, this.getContext(), contentView);

        if (webView != null) {
            // DialogResizer(this) runs on every layout change of the WebView.
            webView.addOnLayoutChangeListener(new DialogResizer(this));

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // This first bridge is tied to the dialog through DialogWrapper. loadUrl registers
            // another JsBridge built with DialogController2.
            webView.addJavascriptInterface(new JsBridge(webView, new DialogWrapper(this)), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            webView.setViewVisibilty(new CloseWebCallback(this));
        }
        // 加载 URL
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
        // Posted before setContentView, so FullscreenFitTask runs only after the content view is
        // attached.
        contentView.post(new FullscreenFitTask(this));
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    public final void loadUrl(String targetUrl) {
        // Before onCreate webView is null, so calls made then are ignored; assign the url field
        // instead.
        if (this.webView != null && !TextUtils.isEmpty(targetUrl)) {
            this.url = targetUrl;
            this.webView.setNeedClearHistory(true);
            JsBridge bridge = new JsBridge(webView, new DialogController2(this));
            // This bridge's fallbackHandler is a ScanResultHandler bound to the dialog.
            bridge.fallbackHandler = new ScanResultHandler(this);
            // Registered before loadUrl2, because WebView exposes an injected object to pages only
            // from the next load.
            webView.addJavascriptInterface(bridge, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            this.webView.loadUrl2(this.url, 0, false);
        }
    }
}
