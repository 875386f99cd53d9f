/*
 * Click handler that hides the web view's error layout by detaching it from its parent. It does so
 * only while the layout is shown.
 */
package com.galrelia.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;

import com.galrelia.sdk.views.weidgets.ProgressWebViewClient;

public final class SslProceedListener implements View.OnClickListener {
    public final ProgressWebViewClient errorView;
    public final SslErrorHandler sslHandler;

    public SslProceedListener(ProgressWebViewClient webViewClient, SslErrorHandler handler) {
        this.errorView = webViewClient;
        this.sslHandler = handler;
    }

    @Override
    public final void onClick(View view) {
        final View errorLayout = this.errorView.webView.getErrorLayout();
        // isShown is false for a detached layout, so the parent lookup and removal run only while
        // the layout is attached and visible.
        if (errorLayout.isShown()) {
            ViewGroup parent = (ViewGroup) errorLayout.getParent();
            parent.removeView(errorLayout);
        }
    }
}
