/*
 * Links a ProgressWebView back to its WebDialog2. closeWeb dismisses the dialog, and after each
 * finished page, when dialog.url is set, RequestTask fetches script text that runs in the dialog's
 * web view. The title and visibility hooks do nothing.
 */
package com.galrelia.sdk.views.weidgets;

import android.text.TextUtils;

import com.galrelia.sdk.RequestTask;
import com.galrelia.sdk.http.Callback;
import com.welvinix.sdk.XpJni;

public final class WebDialogCallback2 implements ProgressWebView.ViewVisibilityCallback {

    public final WebDialog2 dialog;

    public WebDialogCallback2(final WebDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getWebTitle(String title) {

    }

    @Override
    public void setVisible() {

    }

    @Override
    public void setGone() {

    }

    @Override
    public void closeWeb() {
        dialog.dismiss();
    }

    @Override
    public void backToHome() {}

    @Override
    public void onPageFinished(String url) {
        ProgressWebView.ViewVisibilityCallback.super.onPageFinished(url);
        if (!TextUtils.isEmpty(dialog.url)) {
            // the script source is always empty here, so it is always requested
            if (TextUtils.isEmpty(null)) {
                dialog.getContext();
                String requestUrl = dialog.url;
                // The fetched text arrives through this callback and is evaluated with no result
                // handler. The return skips the direct evaluation below.
                Callback callback = js -> dialog.webView.evaluateJavascript(js, null);
                RequestTask.request(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 2, requestUrl, "", null, callback);
                return;
            }
            dialog.webView.evaluateJavascript(null, null);
        }
    }
}
