/*
 * Adds a method that the page's script can call to toggle the shared floating window: 1 calls
 * show2, 0 calls hide, and other values do nothing; everything else comes from JsBridge2.
 */
package com.fenterex;

import android.webkit.JavascriptInterface;

import com.fenterex.lib.views.weidgets.ProgressWebView;

final class RedPointJsBridge2 extends JsBridge2 {
    @JavascriptInterface
    public void redPointImageIsIcon(final int showImage) {
        if (showImage == 1) {
            FloatingProgressWindow.InstanceHolder.INSTANCE.show2();
        } else if (showImage == 0) {
            FloatingProgressWindow.InstanceHolder.INSTANCE.hide();
        }
    }

    RedPointJsBridge2(final ProgressWebView webView, final ContentViewController visibilityController) {
        super(webView, visibilityController);
    }
}
