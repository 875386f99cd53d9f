/*
 * Connects a ProgressWebView to its WebViewDialog: the web view's close request dismisses the
 * dialog, while the home, title and visibility callbacks are accepted and ignored.
 */
package com.fenterex;

import com.fenterex.lib.views.weidgets.ProgressWebView;

final class WebViewCallbackAdapter implements ProgressWebView.ViewVisibilityCallback {
    final WebViewDialog dialog;

    @Override // com.fenterex.lib.views.weidgets.ProgressWebView.ViewVisibilityCallback
    public final void backToHome() {
    }

    @Override // com.fenterex.lib.views.weidgets.ProgressWebView.ViewVisibilityCallback
    public final void getWebTitle(String title) {
    }

    @Override // com.fenterex.lib.views.weidgets.ProgressWebView.ViewVisibilityCallback
    public final void setGone() {
    }

    @Override // com.fenterex.lib.views.weidgets.ProgressWebView.ViewVisibilityCallback
    public final void setVisible() {
    }

    WebViewCallbackAdapter(WebViewDialog webViewDialog) {
        this.dialog = webViewDialog;
    }

    @Override // com.fenterex.lib.views.weidgets.ProgressWebView.ViewVisibilityCallback
    public final void closeWeb() {
        // This is the only callback with an effect, and it acts on the dialog given at
        // construction.
        this.dialog.dismiss();
    }
}
