/*
 * Receives navigation events from a ProgressWebView and applies them to WebViewActivity: a close
 * request finishes the activity, and both visibility callbacks refresh the back and forward button
 * dimming from the web view's history.
 */
package com.fenterex.lib.views.activitys;

import com.fenterex.lib.views.weidgets.ProgressWebView;

final class WebNavCallback implements ProgressWebView.ViewVisibilityCallback {
    final WebViewActivity activity;

    WebNavCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void closeWeb() {
        activity.finish();
    }

    @Override
    public void backToHome() {
    }

    @Override
    public void setGone() {
        // The buttons are null when the activity was started without the navigation bar; full
        // opacity marks an available step and 0.3 an unavailable one.
        if (activity.backButton != null) {
            activity.backButton.setAlpha(activity.webView.canGoBack() ? 1f : 0.3f);
        }
        if (activity.forwardButton != null) {
            activity.forwardButton.setAlpha(activity.webView.canGoForward() ? 1f : 0.3f);
        }
    }

    @Override
    public void setVisible() {
        if (activity.backButton != null) {
            activity.backButton.setAlpha(activity.webView.canGoBack() ? 1f : 0.3f);
        }
        if (activity.forwardButton != null) {
            activity.forwardButton.setAlpha(activity.webView.canGoForward() ? 1f : 0.3f);
        }
    }

    @Override
    public void getWebTitle(String title) {
    }
}
