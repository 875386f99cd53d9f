/*
 * Turns SDK results into JavaScript events on a ProgressWebView through dispatchJsEvent, with each
 * event name taken from XpJni. A login with code 0, a successful payment and every logout each
 * dispatch an event, while exit and init are ignored. Failed logins and payments send nothing to
 * the page.
 */
package com.galrelia.sdk.views.weidgets;

import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.callback.SdkResult;
import com.welvinix.sdk.XpJni;

public final class WebSdkCallback implements SdkCallback {

    public final ProgressWebView webView;

    public WebSdkCallback(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void exit() {
    }

    @Override
    public final void onInit(SdkResult.InitResult result) {
    }

    @Override
    public final void onLogin(SdkResult.LoginResult result) {
        // Only code 0 counts as a successful login; any other code is dropped without notice.
        if (result.code == 0) {
            webView.dispatchJsEvent(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        }
    }

    @Override
    public final void onPay(SdkResult.PayResult result) {
        if (result.isSuccess()) {
            webView.dispatchJsEvent(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        }
    }

    @Override
    public final void logout() {
        webView.dispatchJsEvent(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
    }
}
