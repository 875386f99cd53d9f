/*
 * Retry handler: it detaches the error layout if shown and sends uiHandler message 0, which
 * WebViewHandler2 answers by reloading currentUrl, or by closing when that is empty.
 */
package com.galrelia.sdk.views.weidgets;

import android.view.View;
import android.view.ViewGroup;

public final class RetryClickListener implements View.OnClickListener {

    public final ProgressWebView webView;

    public RetryClickListener(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        View errorLayout = webView.getErrorLayout();
        if (errorLayout.isShown()) {
            ((ViewGroup)errorLayout.getParent()).removeView(errorLayout);
        }
        webView.uiHandler.sendEmptyMessage(0);
    }
}
