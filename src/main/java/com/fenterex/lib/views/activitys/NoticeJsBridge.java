/*
 * Extends JsBridge2 for NoticeActivity with one extra method that page JavaScript can call to show
 * or hide the activity's hint view.
 */
package com.fenterex.lib.views.activitys;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.fenterex.JsBridge2;
import com.fenterex.lib.views.weidgets.ProgressWebView;

final class NoticeJsBridge extends JsBridge2 {
    final NoticeActivity activity;

    NoticeJsBridge(NoticeActivity activity, ProgressWebView webView, JsBridge2.ContentViewController contentViewController) {
        super(webView, contentViewController);
        this.activity = activity;
    }

    // Called from page JavaScript by this exact name; 1 shows the hint view, anything else hides it
    @JavascriptInterface
    public void fhyxan(final int visible) {
        // The call is skipped while the activity is finishing or has no hint view; the visibility
        // change is posted to the UI thread because JavascriptInterface methods run on a WebView
        // background thread.
        if (!activity.isFinishing() && activity.hintView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hintView.setVisibility(visible == 1 ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }
}
