/*
 * Handler on a given Looper that attaches a ProgressWebView's container to the web view when it
 * receives a message whose what is 1; other message codes are ignored.
 */
package com.galrelia.sdk.views.weidgets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

public final class WebViewHandler extends Handler {

    public final ProgressWebView webView;

    public WebViewHandler(ProgressWebView webView, Looper looper) {
        super(looper);
        this.webView = webView;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // Skips the add when the web view is destroyed or the container already has a parent,
            // since adding a view that has a parent throws IllegalStateException; repeated
            // messages are therefore harmless.
            if (!webView.destroyed && webView.container.getParent() == null) {
                webView.addView(webView.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
