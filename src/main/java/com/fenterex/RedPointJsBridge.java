/*
 * Web-view bridge that exposes one method to page JavaScript: 1 sets the floating view state, 0
 * hides the ring, and any other value is ignored.
 */
package com.fenterex;

import android.webkit.JavascriptInterface;

import com.fenterex.lib.views.weidgets.ProgressWebView;

final class RedPointJsBridge extends JsBridge2 {
    RedPointJsBridge(ProgressWebView progressWebView, JsBridge2.ContentViewController contentViewController) {
        super(progressWebView, contentViewController);
    }

    @JavascriptInterface
    public void redPointImageIsIcon(int i) {
        if (i == 1) {
            FloatingWindow.getInstance().setFloatingViewState();
        } else if (i == 0) {
            FloatingWindow.getInstance().hideRing();
        }
    }
}
