/*
 * Dialog that hosts a ProgressWebView inflated from a resource layout, keeps its window at full
 * display size, and lets page script control it through a JsBridge2 interface. A URL stored with
 * setUrl before creation is loaded in onCreate; after creation, loadUrl loads at once and
 * re-registers the bridge. The web view's closeWeb callback dismisses the dialog, and
 * destroyWebView removes the bridge before destroying the view.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.fenterex.JsBridge2;
import com.fenterex.ResourceHelper;
import com.fenterex.ViewFinder;
import com.strings.StringDecoder;

public final class EmbeddedWebDialog extends Dialog {

    private String url;
    private ProgressWebView webView;
    private View contentView;
    /**
     * locked is set only by lock(), which also makes the dialog non-cancelable; closing is set
     * only by markClosing; neither flag is read in this class.
     */
    boolean locked = false;
    boolean closing = false;

    public EmbeddedWebDialog(Context context) {
        super(context, ResourceHelper.getStyleId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public final void onBackPressed() {
        // Back first steps through web history; only with no earlier page does the default
        // handling run, which cancels the dialog if it is cancelable.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        this.contentView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(getContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{})), null, false);


        this.webView = (ProgressWebView) ViewFinder.findViewByKey(new byte[]{}, new byte[]{},
                getContext(), this.contentView);

        // The lookup can return null; every use of the web view is guarded, so the dialog still
        // shows its layout without one.
        if (this.webView != null) {
            // Each layout pass of the web view checks the window against the display size.
            this.webView.addOnLayoutChangeListener(new LayoutSizeListener(this));

            this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            this.webView.addJavascriptInterface(new JsBridge2(this.webView, new DialogWrapper(this)),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.webView.setViewVisibilty(new DismissOnCloseCallback(this));
        }

        // loadUrl needs the web view, so a URL stored before creation can only be loaded here.
        if (!TextUtils.isEmpty(this.url)) {
            loadUrl(this.url);
        }

        // The post is queued before setContentView; the runnable runs on the UI thread after the
        // view is attached.
        this.contentView.post(new DialogResizer(this));
        setContentView(this.contentView);

        // Outside taps never close the dialog; only back, script or closeWeb can.
        setCanceledOnTouchOutside(false);
    }


    public final void markClosing() {
        this.closing = true;
    }

    public final View getContentView() {
        return this.contentView;
    }

    public final void loadUrl(String url) {
        // A null or empty url, or a missing web view, leaves the stored url and the page
        // unchanged.
        if (this.webView != null && !TextUtils.isEmpty(url)) {
            this.url = url;
            // History is flagged for clearing so back does not return to the previous page.
            this.webView.setNeedClearHistory(true);
            // This controller replaces the bridge registered in onCreate under the same name;
            // unlike DialogControllerImpl it calls show and dismiss without checking the showing
            // state, and 1 again means non-cancelable.
            this.webView.addJavascriptInterface(new JsBridge2(this.webView, new JsBridge2.ContentViewController() {
                @Override
                public final void dismiss() {
                    EmbeddedWebDialog.this.dismiss();
                }

                @Override
                public final void show() {
                    EmbeddedWebDialog.this.show();
                }

                @Override
                public final void setCancelable2(int cancelable) {
                    EmbeddedWebDialog.this.setCancelable(cancelable != 1);
                }
            }), StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.webView.loadPage(url, 0, false);
        }
    }

    public final void destroyWebView() {
        if (this.webView != null) {
            this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.webView.destroy();
        }
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets the flag and blocks back-key cancellation in one step.
     */
    public final void lock() {
        this.locked = true;
        setCancelable(false);
    }
}
