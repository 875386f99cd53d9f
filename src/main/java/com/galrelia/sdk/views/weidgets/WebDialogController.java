/*
 * Adapts a ProgressWebView to DialogController4. dismiss forwards to the view's visibility
 * callback's closeWeb when one is set, setProgress toggles whether the view's dialog can be
 * cancelled, and show does nothing.
 */
package com.galrelia.sdk.views.weidgets;

import com.galrelia.sdk.DialogController4;

public final class WebDialogController implements DialogController4 {

    public final ProgressWebView webView;

    public WebDialogController(ProgressWebView view) {
        super();
        this.webView = view;
    }

    @Override
    public final void show() {}

    @Override
    public final void dismiss() {
        if (webView.visibilityCallback != null) {
            webView.visibilityCallback.closeWeb();
        }
    }

    @Override
    public final void setProgress(int progress) {
        if (webView.dialog != null) {
            // Progress 1 makes the dialog non-cancelable; any other value, such as 0 or 100, makes
            // it cancelable again.
            webView.dialog.setCancelable(progress != 1);
        }
    }
}
