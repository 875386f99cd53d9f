/*
 * Ties a ProgressWebView to a WebContentDialog: closeWeb dismisses the dialog and getWebTitle
 * copies the page title into its titleView, while the other callbacks do nothing.
 */
package com.galrelia.sdk.views.weidgets;

public final class WebTitleCallback implements ProgressWebView.ViewVisibilityCallback {

    public final WebContentDialog dialog;

    public WebTitleCallback(WebContentDialog dialog) {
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
        // Assumes titleView is already non-null when a title arrives, or this throws
        // NullPointerException.
        dialog.titleView.setText(title);
    }
}
