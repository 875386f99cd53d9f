package com.fenterex;

import com.fenterex.lib.views.weidgets.ProgressWebView;

final class DialogCloseCallback implements ProgressWebView.ViewVisibilityCallback {
    final WebDialog dialog;

    DialogCloseCallback(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void closeWeb() {
        dialog.dismiss();
    }

    @Override
    public final void setVisible() {
    }

    @Override
    public final void setGone() {
    }

    @Override
    public final void getWebTitle(String title) {
    }

    @Override
    public final void backToHome() {
    }
}
