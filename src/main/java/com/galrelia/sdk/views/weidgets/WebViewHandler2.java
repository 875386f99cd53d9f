/*
 * Runs ProgressWebView UI work on the given Looper, switching on msg.what. Code -1 shows an error
 * page, 0 retries or closes, and 2 opens a WebViewDialog. Codes 3, 4 and 5 close the web view,
 * with 5 first reporting a pay result to CoreData's listener. Other codes do nothing.
 */
package com.galrelia.sdk.views.weidgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.NetworkUtil;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.welvinix.sdk.XpJni;

import java.util.Collections;

public final class WebViewHandler2 extends Handler {

    public final ProgressWebView webView;

    public WebViewHandler2(ProgressWebView webView, Looper looper) {
        super(looper);
        this.webView = webView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                webView.setOnTouchListener(null);
                // ProgressWebViewClient.onLoadResource sets pageLoaded, and after that, errors
                // leave the page as is.
                if (!webView.pageLoaded) {
                    ProgressWebView.showErrorPage(webView, msg.arg1, (String) msg.obj);
                }
                break;
            case 0:
                webView.setOnTouchListener(null);
                // Without a URL there is nothing to retry, so a toast is shown and the view
                // closes. Without a network, an error page with code -6 replaces the reload.
                if (TextUtils.isEmpty(webView.currentUrl)) {
                    Toast.makeText(webView.context, ExitDialog.getString(webView.context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), Toast.LENGTH_SHORT).show();
                    if (webView.visibilityCallback != null) {
                        webView.visibilityCallback.closeWeb();
                    }
                    webView.dismissDialog(webView.dialog);
                } else {
                    if (NetworkUtil.isNetworkAvailable(webView.context)) {
                        int cacheMode = webView.getSettings().getCacheMode();

                        // For WebSettings.LOAD_DEFAULT (-1) and LOAD_NORMAL (0), the reload adds
                        // one header built from two XpJni strings. Any other mode reloads plainly.
                        if (cacheMode == -1 || cacheMode == 0) {
                            webView.loadUrl(webView.currentUrl, Collections.singletonMap(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                            return;
                        }

                        webView.loadUrl(webView.currentUrl);
                    } else {
                        ProgressWebView.showErrorPage(webView, -6, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    }
                }
                return;
            case 2:
                Context context = webView.context;

                String url = (String) msg.obj;

                if (url != null && !"".equals(url)) {
                    WebViewDialog webViewDialog = new WebViewDialog(context);
                    // Not cancelable, so Back and outside touches leave it open.
                    webViewDialog.setCancelable(false);
                    webViewDialog.url = url;
                    webViewDialog.show();
                }
                return;
            case 5:
                // Missing Bundle keys default the code to -2 and the message to the third XpJni
                // string. With no break, case 5 then runs the close steps of cases 3 and 4.
                SdkResult.PayResult payResult = new SdkResult.PayResult(msg.getData().getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -2), msg.getData().getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));

                CoreData.getInstance().getListener().onPay(payResult);
            case 3:
            case 4: {
                if (webView.visibilityCallback != null) {
                    webView.visibilityCallback.closeWeb();
                }
                webView.dismissDialog(webView.dialog);
            }
            default:
                // no-op
                break;
        }
    }
}
