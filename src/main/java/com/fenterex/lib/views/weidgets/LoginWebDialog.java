/*
 * Dialog that shows the login page from HostManager.Urls in a full-size ProgressWebView, tied to a
 * LoginRegisterActivity. Page script can show, dismiss or change cancelability through JsBridge2,
 * the web view's closeWeb callback dismisses the dialog, and back steps through web history before
 * closing. After each show the window is synced with the host activity.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.fenterex.HostManager;
import com.fenterex.JsBridge2;
import com.fenterex.WindowUtils;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.strings.StringDecoder;

public final class LoginWebDialog extends Dialog {

    private final Activity activity;
    private ProgressWebView webView;

    public LoginWebDialog(final LoginRegisterActivity loginRegisterActivity) {
        // The activity is kept so show can sync the window with it.
        super(loginRegisterActivity, android.R.style.Animation_Dialog);
        this.activity = loginRegisterActivity;
    }

    @Override
    public final void onBackPressed() {
        ProgressWebView wv = this.webView;
        if (wv != null && wv.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The web view is built in code, so no layout resource is needed.
        webView = new ProgressWebView(getContext(), null);
        setContentView(webView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Set after setContentView so the window fills the screen.
        if (getWindow() != null) {
            getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1 makes the dialog non-cancelable; any other value makes it cancelable.
        webView.addJavascriptInterface(new JsBridge2(this.webView, new JsBridge2.ContentViewController() {
            final public void dismiss() {
                LoginWebDialog.this.dismiss();
            }

            final public void setCancelable2(final int n) {
                LoginWebDialog.this.setCancelable(n != 1);
            }

            final public void show() {
                LoginWebDialog.this.show();
            }
        }), StringDecoder.decode(new byte[] {}, new byte[] {}));
        // Only closeWeb has an effect, dismissing the dialog.
        webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
            public final void setVisible() {
            }

            public final void getWebTitle(final String s) {
            }

            public final void backToHome() {
            }

            public final void setGone() {
            }

            @Override
            public final void closeWeb() {
                LoginWebDialog.this.dismiss();
            }
        });
        // Loaded in onCreate, which a Dialog runs once, on first show; later shows reuse the page.
        webView.loadPage(HostManager.Urls.getLoginUrl(), 0, false);
    }

    @Override
    public final void show() {
        super.show();
        // Runs after super.show so the window already exists when it is synced.
        WindowUtils.syncWithActivity(this, this.activity);
    }
}
