/*
 * Shows a full-screen dialog whose inflated layout contains a ProgressWebView, and when url is set
 * before onCreate it binds that view to this dialog and starts loading it. A null or empty url
 * leaves the layout shown with no page loaded. Back presses and focus gains hand further work to
 * DismissHandler and DialogRunnable.
 */
package com.galrelia.sdk.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galrelia.sdk.DialogRunnable;
import com.galrelia.sdk.DownloadStartListener;
import com.galrelia.sdk.DismissHandler;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.ViewFinder;
import com.welvinix.sdk.XpJni;

public final class WebViewDialog extends Dialog {

    public String url;

    /**
     * Receives message 0 100 ms after each back press.
     */
    public final DismissHandler backHandler = new DismissHandler(this);

    public final Context context;

    public ProgressWebView webView;

    public View contentView;

    public WebViewDialog(Context context) {
        // The theme is resolved by name at runtime.
        super(context, ExitDialog.getThemeId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        this.context = context;
    }

    /**
     * Empty override, so titles set on this dialog are ignored.
     */
    @Override
    public final void setTitle(CharSequence title) {

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        backHandler.sendEmptyMessageDelayed(0, 100L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window size and padding are set before super.onCreate so the dialog fills the screen
        // with no decor padding.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        // Layout is resolved by name and inflated without a parent; setContentView below supplies
        // full-size layout parameters.
        contentView = ((LayoutInflater) getContext().getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).inflate(ExitDialog.getLayoutId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), null);
        if (!TextUtils.isEmpty(url)) {
            // The web view is looked up by name; its download listener is replaced with one bound
            // to this dialog, and its close callback reports to this dialog.
            webView = ((ProgressWebView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, context, contentView));
            webView.setDownloadListener(new DownloadStartListener(this));
            webView.setDialog(this);
            webView.setViewVisibilty(new WebCloseCallback(this));
            if (webView != null) {
                webView.setWebViewLoadUrl(url);
            }
        }
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus gain starts a new thread running DialogRunnable, so repeated focus changes
        // start repeated threads.
        if (hasFocus) new Thread(new DialogRunnable(this)).start();
    }
}
