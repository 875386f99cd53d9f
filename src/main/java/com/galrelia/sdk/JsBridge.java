package com.galrelia.sdk;

import android.webkit.WebView;

/**
 * 网页与 SDK 之间的 JS 接口；页面可调用的方法随网页功能补全。
 * Only the members the start path's web views use.
 */
public class JsBridge {
    public final WebView webView;
    public final DialogController4 viewController;
    public KeyResolver fallbackHandler;

    public JsBridge(WebView webView, DialogController4 viewController) {
        this.webView = webView;
        this.viewController = viewController;
    }
}
