/*
 * Routes ProgressWebView callbacks to a WebPageDialog. Only closeWeb does anything: it dismisses
 * the dialog. The other four callbacks do nothing.
 */
package com.galrelia.sdk.views.weidgets;

public final class CloseWebCallback implements ProgressWebView.ViewVisibilityCallback {
    public final WebPageDialog dialog;

    public CloseWebCallback(WebPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void backToHome() {
    }

    @Override
    public final void closeWeb() {
        // Dismisses the owning dialog.
        this.dialog.dismiss();
    }

    @Override
    public final void getWebTitle(String title) {
    }

    @Override
    public final void setGone() {
    }

    @Override
    public final void setVisible() {
    }
}
