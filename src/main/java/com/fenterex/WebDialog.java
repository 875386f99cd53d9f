/*
 * Hosts a full-screen ProgressWebView in a dialog owned by an Activity. createDialog stores the
 * URL and creates the dialog, then onCreate builds the web view, exposes a JavaScript bridge and
 * loads the page. Native events reach the page through evaluateScript; runOnUi lazily builds a
 * MediaPermissionHelper and asks the Activity for permissions, with WebDialogCallback handling the
 * result. evaluateScript and release use the web view, so they need onCreate to have run.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.strings.StringDecoder;

public final class WebDialog extends Dialog {
    final Activity activity;
    ProgressWebView webView;
    /**
     * Created on the first runOnUi call and reused; WebDialogCallback and release check it for
     * null.
     */
    MediaPermissionHelper bridge;
    /**
     * Written by createDialog before the dialog is created, so onCreate can read it.
     */
    private String url;

    public WebDialog(@NonNull Activity context) {
        super(context, ResourceHelper.getDialogStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.activity = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setDimAmount(0.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // On API 28 and up the dialog copies the Activity's cutout mode, so the page lays out
            // around a display cutout the same way as the host screen.
            if (layoutParams.layoutInDisplayCutoutMode != activity.getWindow().getAttributes().layoutInDisplayCutoutMode) {
                layoutParams.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
                getWindow().setAttributes(layoutParams);
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new ProgressWebView(getContext(), null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setViewVisibilty(new DialogCloseCallback(this));
        setContentView(webView);
        final String url = this.url;
        final ProgressWebView webView = this.webView;
        // No page and no bridge without a URL. The interface is added before loadPage because a
        // WebView exposes new JavaScript interfaces only to pages loaded afterwards.
        if (!TextUtils.isEmpty(url)) {
            if (webView != null) {
                JsBridge2 bridge = new RedPointJsBridge(webView, new DialogWrapper(this));
                bridge.setActionHandler(new JsBridge3(this));
                webView.addJavascriptInterface(bridge, StringDecoder.decode(new byte[]{}, new byte[]{}));
                webView.loadPage(url, 0, false);
            }
        }
    }

    final MediaPermissionHelper createBridge() {
        final WebDialog dialog = this;
        // The helper's callback is routed to handleCall, which shows the given source in an
        // ImagePopupDialog and passes its string results to log.
        MediaPermissionHelper bridge = new MediaPermissionHelper((receiver, arg0) -> dialog.handleCall(receiver, arg0));
        return bridge;
    }

    private boolean handleCall(final MediaPermissionHelper helper, final String src) {
        return new ImagePopupDialog(activity).showImage(activity, src, arg0 -> WebDialog.log(arg0));
    }

    private void setupBridge() {
        WebDialogCallback webDialogCallback = new WebDialogCallback(this);
        // Needs bridge to be set; runOnUi creates it before posting this call.
        bridge.requestPermission(activity, webDialogCallback);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onBackPressed() {
        WebView webView = this.webView;
        // Back first walks back through the page history; only with no history, or no web view,
        // does the dialog's default back handling run.
        if (webView == null || !webView.canGoBack()) {
            super.onBackPressed();
            return;
        }
        webView.goBack();

    }

    public final void runOnUi() {
        if (this.bridge == null) {
            this.bridge = createBridge();
        }
        // Any exception from posting is swallowed, so a failed post just skips the permission
        // request.
        try {
            final WebDialog dialog = this;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    dialog.setupBridge();
                }
            });
        } catch (Exception ignored) {
        }
    }

    public final void evaluateScript(String s) {
        // Needs the web view from onCreate; s is placed between two decoded fragments and run
        // without a result callback.
        webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}) + s + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public final void release() {
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.webView.destroy();
        if (this.bridge != null) {
            this.bridge.unregister();
        }
    }

    public static WebDialog createDialog(Activity activity, Boolean cancelable, String url) {
        // Returns null for a null Activity instead of throwing.
        if (activity == null) {
            return null;
        }
        final WebDialog dialog = new WebDialog(activity);
        dialog.setCancelable(cancelable);
        dialog.url = url;
        Window window;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // create() runs onCreate without showing, so on this path the caller still has to call
            // show().
            dialog.create();
            window = dialog.getWindow();
        } else {
            // Older platforms: show at zero size first, then fix the layout once the decor view is ready
            window = dialog.getWindow();
            if (window != null) {
                window.setLayout(0, 0);
            }
            dialog.show();
            dialog.getWindow().getDecorView().post(new LayoutRunnable(dialog));
        }
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return dialog;
        }
        return dialog;
    }

    private static void log(String log) {
        FloatingWindow.getInstance().getTipDialog().appendReply(log);
    }

    // the chat panel's picked image (base64, null when cleared), handed to the page
    public final void setImageData(String base64) {
        // null becomes an empty string, so the script text never contains the word null.
        evaluateScript(StringDecoder.decode(new byte[]{}, new byte[]{}) + (base64 == null ? "" : base64) + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final void onImagePickerOpened() {
        evaluateScript(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
