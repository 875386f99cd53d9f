/*
 * Handles the permission result requested by WebDialog.setupBridge: on grant it registers the
 * dialog's helper with the Activity, and in both cases it runs a script in the dialog's web view,
 * skipping whichever object is still null.
 */
package com.fenterex;

import android.webkit.WebView;

import com.strings.StringDecoder;

final class WebDialogCallback implements PermissionHelper.PermissionCallback {
    final WebDialog dialog;

    WebDialogCallback(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGranted() {
        if (dialog.bridge != null) {
            dialog.bridge.register(dialog.activity);
        }
        WebView webView = dialog.webView;
        if (webView != null) {
            webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        }
    }

    @Override
    public final void onDenied(String[] strArr) {
        WebView webView = dialog.webView;
        if (webView != null) {
            webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        }
    }
}
