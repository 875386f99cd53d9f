/*
 * Links a ProgressWebView's callbacks to WebViewActivity. A close request finishes the activity.
 * Both visibility callbacks refresh the back and forward buttons from the WebView's history.
 * backToHome and getWebTitle do nothing.
 */
package com.galrelia.sdk.views.activitys;

import com.galrelia.sdk.views.weidgets.ProgressWebView;

/**
 * {@link ProgressWebView.ViewVisibilityCallback} 的实现：
 * 按 WebView 能否后退 / 前进调整对应按钮的透明度。
 */
public final class WebViewVisibilityCallback implements ProgressWebView.ViewVisibilityCallback {

    public final WebViewActivity activity;

    public WebViewVisibilityCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void closeWeb() {
        activity.finish();
    }

    @Override
    public final void backToHome() {
        // 空实现
    }

    @Override
    public final void setVisible() {
        // A button is fully opaque when the WebView can move that way and dimmed to 0.3 otherwise;
        // a null button is skipped.
        if (activity.backButton != null) {
            activity.backButton.setAlpha(activity.webView.canGoBack() ? 1.0F : 0.3F);
        }
        if (activity.forwardButton != null) {
            activity.forwardButton.setAlpha(activity.webView.canGoForward() ? 1.0F : 0.3F);
        }
    }

    @Override
    public final void setGone() {
        // Same rule as setVisible, so either callback leaves both buttons in the same state.
        if (activity.backButton != null) {
            activity.backButton.setAlpha(activity.webView.canGoBack() ? 1.0F : 0.3F);
        }
        if (activity.forwardButton != null) {
            activity.forwardButton.setAlpha(activity.webView.canGoForward() ? 1.0F : 0.3F);
        }
    }

    @Override
    public final void getWebTitle(String title) {
        // 空实现
    }
}
