/*
 * Receives ProgressWebView events for a FullScreenWebDialog. closeWeb dismisses the dialog. When a
 * page finishes loading and the dialog's title is non-empty, the title is posted through
 * HttpRequester and the response is run as JavaScript in the dialog's web view. The title,
 * visibility and home callbacks do nothing.
 */
package com.fenterex.lib.views.weidgets;

import android.text.TextUtils;

import com.fenterex.HttpRequester;

final class WebCallback implements ProgressWebView.ViewVisibilityCallback {
    final FullScreenWebDialog webDialog;

    WebCallback(FullScreenWebDialog fullScreenWebDialog) {
        this.webDialog = fullScreenWebDialog;
    }

    @Override
    public final void closeWeb() {
        webDialog.dismiss();
    }

    @Override
    public final void getWebTitle(String title) {


    }

    /**
     * Receives the HttpRequester response text; the null callback discards whatever value the
     * script returns.
     */
    private void runScript(String jsCode) {
        webDialog.webView.evaluateJavascript(jsCode, null);
    }

    @Override
    public final void onPageFinished(String url) {
        ProgressWebView.ViewVisibilityCallback.super.onPageFinished(url);

        // 可以用来注入 js, 回调
        if (!TextUtils.isEmpty(webDialog.title)) {

            if (!TextUtils.isEmpty(null)) {
                webDialog.webView.evaluateJavascript(null, null);
                return;

            }
            // The request is built with false as its first argument and the dialog's context. Its
            // result is handed to runScript.
            new HttpRequester(false, webDialog.getContext()).post(webDialog.title, this::runScript);
        }
    }

    @Override
    public final void setGone() {


    }

    @Override
    public final void setVisible() {

    }

    @Override
    public final void backToHome() {

    }


}
