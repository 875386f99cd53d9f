/*
 * Full-screen dialog with a transparent, undimmed window whose only content is a ProgressWebView
 * built in code. The URL must be stored with setUrl before creation, or onCreate dismisses the
 * dialog at once; after creation, setUrl with a new non-empty URL stops the current load and loads
 * the new page with history cleared. Page script controls the dialog through JsBridge2 and
 * DialogControllerImpl, and visibility callbacks go to WebCallback. With clearOnDismiss set,
 * dismiss stops loading and passes a decoded string to setUrl, which acts only if that string is
 * non-empty and differs from the stored URL.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenterex.JsBridge2;
import com.fenterex.WindowUtils;
import com.strings.StringDecoder;

public final class FullScreenWebDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until onCreate; every method that touches it checks for null.
     */
    ProgressWebView webView;
    String title;
    private String url;
    private final boolean clearOnDismiss;
    private LinearLayout wvFrame;

    public FullScreenWebDialog(Context activityContext, boolean clearOnDismiss) {
        super(activityContext, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        this.clearOnDismiss = clearOnDismiss;
    }

    @Override
    public final void dismiss() {
        // Without clearOnDismiss the page keeps its state, so a later show resumes the same page.
        if (this.clearOnDismiss && this.webView != null) {
            this.webView.stopLoading();
            setUrl(StringDecoder.decode(new byte[0], new byte[0]));
        }
        super.dismiss();
    }

    @Override
    public final void onBackPressed() {
        // Back goes through web history first and only closes the dialog when there is no earlier
        // page.
        if (this.webView == null || !this.webView.canGoBack()) {
            super.onBackPressed();
        } else {
            this.webView.goBack();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == null) {
            onBackPressed();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // No dimming and a transparent background so the screen behind is not darkened around
            // the web view.
            window.setDimAmount(0.0f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.wvFrame = new LinearLayout(getContext());
        this.wvFrame.setOrientation(LinearLayout.VERTICAL);
        this.webView = new ProgressWebView(getContext());
        this.wvFrame.addView(this.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.getSettings().setUseWideViewPort(false);
        this.webView.addJavascriptInterface(new JsBridge2(this.webView, new DialogControllerImpl(this)), StringDecoder.decode(new byte[0], new byte[0]));
        this.webView.setViewVisibilty(new WebCallback(this));
        // With no URL stored, the dialog dismisses itself while being created.
        if (!TextUtils.isEmpty(this.url)) {
            this.webView.loadPage(this.url, 0, false);
        } else {
            dismiss();
        }
        setContentView(this.wvFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (window != null) {
            // Set after setContentView so the window fills the whole screen in both directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public final void show() {
        super.show();
        // Runs after super.show, when the window is on screen, so the system bars are hidden each
        // time the dialog appears.
        WindowUtils.hideSystemBars(getWindow());
    }

    public final void setUrl(String url) {
        // Null, empty or unchanged URLs are ignored: calling setUrl with the stored URL reloads
        // nothing. Before onCreate the URL is only stored.
        if (!TextUtils.isEmpty(url) && !url.equals(this.url)) {
            this.url = url;
            final ProgressWebView wv = this.webView;
            if (wv != null) {
                wv.stopLoading();
                // History is flagged for clearing so back does not lead to the replaced page.
                this.webView.setNeedClearHistory(true);
                this.webView.loadPage(this.url, 0, false);
            }
        }
    }

    public final void setWebTitle(String title) {
        this.title = title;
    }
}
