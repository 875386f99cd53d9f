/*
 * Full-screen dialog that shows a URL in a ProgressWebView inflated from a layout resource.
 * newInstance stores the URL and calls create() itself, so onCreate inflates the layout and starts
 * loading before the caller shows the dialog, after which the window is stretched to fill its
 * parent. Back presses walk the web history first. Dismissing also asks the floating panel held by
 * FloatWindowManager to hide, and the page reaches this dialog through a RedPointJsInterface and
 * WebDialogCallback.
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
import android.webkit.WebSettings;

import com.galrelia.sdk.DialogAdapter;
import com.galrelia.sdk.DraggableFloatView;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.FloatWindowManager;
import com.galrelia.sdk.RedPointJsInterface;
import com.welvinix.sdk.XpJni;

public final class WebDialog extends Dialog {

    /**
     * Must be set before create(), because onCreate reads it once to start loading.
     */
    public String url;

    public View contentView;
    public ProgressWebView webView;

    public WebDialog(Context context) {
        super(context, ExitDialog.getThemeId(context, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
    }

    public static WebDialog newInstance(Context context, String url) {
        // A null context yields null, so callers must check the result.
        if (context == null) {
            return null;
        }
        WebDialog dialog = new WebDialog(context);
        dialog.setCancelable(true);
        dialog.url = url;
        // create() runs onCreate now, which is why url has to be assigned before this line.
        dialog.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(ExitDialog.getLayoutId(
                getContext(), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])), null, false);
        setCanceledOnTouchOutside(false);

        // Runs before setContentView and needs only the inflated contentView, not an attached one.
        loadUrl(url);

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private void loadUrl(String urlParam) {
        // A null or empty url skips setup entirely and leaves webView null, a case onBackPressed
        // handles.
        if (!TextUtils.isEmpty(urlParam)) {
            webView = contentView.findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.setViewVisibilty(new WebDialogCallback(this));
            if (webView != null) {
                webView.addJavascriptInterface(
                        new RedPointJsInterface(webView,
                                new DialogAdapter(this)), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
                webView.loadUrl2(urlParam, 50, false);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back goes through the web history first; the dialog is cancelled only when there is no
        // page to go back to or no web view was set up.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void dismiss() {
        // After the dialog closes, the shared floating panel, if present, is scheduled to hide.
        super.dismiss();
        DraggableFloatView view = FloatWindowManager.getInstance().floatingPanel;
        if (view != null) {
            view.scheduleHide();
        }
    }
}
