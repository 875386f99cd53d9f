/*
 * Handles WebView download requests by passing the URL to another activity through an Intent
 * instead of downloading inside the view.
 */
package com.galrelia.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.galrelia.sdk.views.weidgets.ProgressWebView;
import com.welvinix.sdk.XpJni;

public final class DownloadHandler implements DownloadListener {
    public final ProgressWebView webView;

    public DownloadHandler(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        // The intent action comes from XpJni.oOoOo00Oo0Oo and the URL becomes the intent data; the
        // user agent, disposition, mimetype and length are not used.
        Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), uri);
        try {
            webView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
