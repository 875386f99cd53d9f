/*
 * Feeds page-load events back into the owning ProgressWebView: progress schedules or cancels
 * message 1 on its messageHandler and detaches its container view, titles go to its
 * visibilityCallback, and file-chooser requests go to FileChooserHelper when an Activity can be
 * found.
 */
package com.galrelia.sdk.views.weidgets;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galrelia.sdk.ConsoleErrorChromeClient;
import com.galrelia.sdk.FileChooserHelper;

public final class ProgressWebChromeClient extends ConsoleErrorChromeClient {

    public final ProgressWebView webView;

    public ProgressWebChromeClient(final ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Above 90 percent, pending message 1 is cancelled and the container is detached. Below
        // that, message 1 is queued with a 3000 ms delay only while the container is detached and
        // none is pending, so repeated progress ticks don't queue duplicates.
        if (newProgress > 90) {
            webView.messageHandler.removeMessages(1);
            if (webView.container.getParent() != null) {
                webView.removeView(webView.container);
            }
        }else if (webView.container.getParent() == null && !webView.messageHandler.hasMessages(1)) {
            webView.messageHandler.sendEmptyMessageDelayed(1, 3000);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (webView.visibilityCallback != null) {
            webView.visibilityCallback.getWebTitle(title);
        }

        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        String tag = ProgressWebView.TAG;
        Activity activity = ProgressWebView.getActivity(webView.getContext());
        // Returning true hands the callback to FileChooserHelper; without an Activity, the default
        // handling runs instead.
        if (activity != null) {
            FileChooserHelper.openFileChooser(activity, filePathCallback, fileChooserParams);
            return true;
        }

        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
