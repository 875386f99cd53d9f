/*
 * Builds a cancelable dialog whose layout and theme are looked up by name through ResourceHelper.
 * If a url was given, it finds a ProgressWebView in that layout, registers a JsBridge2 JavaScript
 * interface on it and loads the url. showWebDialog sets url before the dialog is created, because
 * onCreate reads it. Dismissing the dialog resets the FloatWindowManager singleton. Back presses
 * step through the web history first, and releaseWebView removes the interface and destroys the
 * view.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.strings.StringDecoder;

public final class WebViewDialog extends Dialog {

    private View contentView;
    private ProgressWebView webView;
    private String url;

    /**
     * Returns null for a null context. On API 21 and up the dialog is created and sized to fill
     * the screen, and it is returned without being shown.
     */
    public static @Nullable WebViewDialog showWebDialog(Context context, final String url) {
        if (context == null)
            return null;
        WebViewDialog dialog = new WebViewDialog(context);
        dialog.setCancelable(true);
        dialog.url = url;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            // Below API 21 the window starts at 0 by 0, and show() runs onCreate so that
            // contentView exists before LayoutRunnable is posted to it; the window is then widened
            // to match its parent.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(0, 0);
            }
            dialog.show();
            dialog.contentView.post(new LayoutRunnable(dialog));
            if (dialogWindow != null) {
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        return dialog;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getWindow() != null) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        contentView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayout(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), null, false);
        setCanceledOnTouchOutside(false); // Disable touch outside to dismiss
        // With an empty url no web view is looked up, so webView stays null and back presses go
        // straight to the default handling.
        if (!TextUtils.isEmpty(url)) {
            String webId = StringDecoder.decode(new byte[]{}, new byte[]{});
            int id = ResourceHelper.getId(getContext(), webId);
            webView = contentView.findViewById(id);
            WebSettings settings = webView.getSettings();
            settings
                    .setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.setViewVisibilty(new WebViewCallbackAdapter(this));
            String url = this.url;
            ProgressWebView webView = this.webView;
            if(webView != null) {
                webView.addJavascriptInterface(new JsBridge2(webView, new DialogWrapper(this)), StringDecoder.decode(new byte[]{}, new byte[]{}));
                webView.loadPage(url, 50, false);
            }

        }
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(true); // Can be dismissed with the back button
    }

    public WebViewDialog(Context context) {
        super(context, ResourceHelper.getStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public final void dismiss() {
        // Every dismissal, however it is triggered, also resets the FloatWindowManager singleton.
        super.dismiss();
        FloatWindowManager.getInstance().reset();
    }

    @Override
    public final void onBackPressed() {
        // Back first walks the web view's history and closes the dialog only when there is no
        // earlier page.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    public final void releaseWebView() {
        // Requires onCreate to have set up webView from a non-empty url; a null webView makes this
        // call throw NullPointerException.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
        webView.destroy();
    }
}
