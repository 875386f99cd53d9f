/*
 * Bridges web view visibility events to a dialog, so a close request from the page dismisses the
 * DismissableDialog, while the visibility, home and title callbacks are left empty and have no
 * effect.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.weidgets.ProgressWebView;

public final class DialogWebCallback implements ProgressWebView.ViewVisibilityCallback {
    public final DismissableDialog dialog;

    public DialogWebCallback(DismissableDialog dialog) {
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
    public final void backToHome() {

    }

    @Override
    public final void getWebTitle(String title) {

    }
}
