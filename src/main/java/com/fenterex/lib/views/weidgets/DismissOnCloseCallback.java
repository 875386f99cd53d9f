/*
 * Visibility callback for the web view inside an EmbeddedWebDialog: closeWeb dismisses that
 * dialog, and every other callback is ignored.
 */
package com.fenterex.lib.views.weidgets;

final class DismissOnCloseCallback implements ProgressWebView.ViewVisibilityCallback {

    final EmbeddedWebDialog dialog;

    DismissOnCloseCallback(EmbeddedWebDialog embeddedWebDialog) {
        this.dialog = embeddedWebDialog;
    }

    @Override
    public final void backToHome() {
    }

    @Override
    public final void closeWeb() {
        // Dismissing here is what lets a page close the dialog without the back key.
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
