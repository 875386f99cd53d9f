/*
 * Hands each download started in the WebViewDialog to another activity through an Intent carrying
 * the URL; the user agent, disposition, MIME type and length are ignored.
 */
package com.galrelia.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.galrelia.sdk.views.weidgets.WebViewDialog;
import com.welvinix.sdk.XpJni;

public final class DownloadStartListener implements DownloadListener {
    public final WebViewDialog view;

    public DownloadStartListener(WebViewDialog webViewDialog) {
        this.view = webViewDialog;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            Uri parse = Uri.parse(url);
            Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), parse);
            this.view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
