/*
 * Lets a ProgressWebView close its WebViewDialog: closeWeb dismisses the dialog given at
 * construction, and every other callback is a no-op.
 */
package com.galrelia.sdk.views.weidgets;

public final class WebCloseCallback implements ProgressWebView.ViewVisibilityCallback {

    public final WebViewDialog dialog;

    public WebCloseCallback(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void setVisible() {
    }

    @Override
    public final void closeWeb() {
        this.dialog.dismiss();
    }

    @Override
    public final void setGone() {
    }

    @Override
    public final void backToHome() {
    }

    @Override
    public final void getWebTitle(String title) {
    }
}
