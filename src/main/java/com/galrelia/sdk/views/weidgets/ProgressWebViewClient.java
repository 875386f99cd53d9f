/*
 * Steers navigation in a ProgressWebView. It clears history after a flagged load, and intercepts
 * resources and links whose URL or scheme matches strings from XpJni.oOoOo00Oo0Oo. It shows or
 * hides the visibilityCallback depending on back history and UrlRotator.homeUrl. It routes
 * main-frame and SSL errors into the view's error page, using uiHandler message -1, which
 * WebViewHandler2 handles.
 */
package com.galrelia.sdk.views.weidgets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.SslProceedListener;
import com.welvinix.sdk.XpJni;

import java.util.Objects;

public final class ProgressWebViewClient extends WebViewClient {

    public final ProgressWebView webView;

    public ProgressWebViewClient(final ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // WebDialog2.loadUrl sets the flag before a new load. Clearing here, after the new entry
        // is recorded, drops older entries so Back cannot return to the previous URL. Resetting
        // the flag first limits this to once per flagged load.
        if (webView.needClearHistory) {
            webView.setNeedClearHistory(false);
            webView.clearHistory();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // A matching resource sets pageLoaded, which stops WebViewHandler2 case -1 from showing an
        // error page, and then passes the URL to openActivityWithUrl. If that throws, only a toast
        // is shown.
        if (url.startsWith(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
            webView.pageLoaded = true;
            if (webView.visibilityCallback != null) {
                webView.visibilityCallback.backToHome();
            }
            try {
                ProgressWebView.openActivityWithUrl(webView, url);
            } catch (Exception e) {
                Toast.makeText(view.getContext(),
                        ExitDialog.getString(view.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // With no back history the callback is hidden; otherwise it is shown only when the
        // finished URL equals UrlRotator.homeUrl. The callback's own onPageFinished runs after
        // this update.
        if (!webView.canGoBack()) {
            if (webView.visibilityCallback != null) {
                webView.visibilityCallback.setGone();
            }
        } else {
            try {
                if (webView.visibilityCallback != null && url.equals(UrlRotator.homeUrl))
                    webView.visibilityCallback.setVisible();
                else if (webView.visibilityCallback != null)
                    webView.visibilityCallback.setGone();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        super.onPageFinished(view, url);
        if (webView.visibilityCallback != null) {
            webView.visibilityCallback.onPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new load detaches a visible error layout, unless the starting URL equals the XpJni
        // string, in which case the layout stays.
        if (webView.errorLayout != null && webView.errorLayout.isShown()) {
            if (!XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(url)) {
                ((ViewGroup) webView.errorLayout.getParent()).removeView(webView.errorLayout);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Objects.toString(request.getUrl());
        Objects.toString(error.getDescription());
        // Sub-resource failures are ignored. A main-frame failure posts message -1 with the error
        // code in arg1 and the description in obj, the slots WebViewHandler2 reads.
        if (request.isForMainFrame()) {
            Message message = webView.uiHandler.obtainMessage(-1, error.getErrorCode(), 0, error.getDescription().toString());
            message.sendToTarget();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling first makes a refused load the outcome. The SslProceedListener passed to
        // showErrorView receives this client and the handler.
        handler.cancel();
        webView.showErrorView(error.getPrimaryError(), ExitDialog.getString(view.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), ExitDialog.getString(view.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), new SslProceedListener(this, handler));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String scheme = uri.getScheme();
                try {
                    // The URL is parsed as an intent URI. Adding CATEGORY_BROWSABLE and clearing
                    // component and selector leaves only implicit browsable matches, and it starts
                    // only if PackageManager resolves an activity.
                    if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(scheme)) {
                        Intent intent;
                        intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            Context context = view.getContext();
                            PackageManager manager = context.getPackageManager();
                            if (manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                context.startActivity(intent);
                                return true;
                            }
                            // With no resolvable activity, a non-empty fallback URL from the
                            // intent extra goes to openUrlPreferBrowser if it has the XpJni
                            // prefix, and otherwise loads in this view. An empty one falls to the
                            // default handling.
                            String fallbackUrl = intent.getStringExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                            if (!TextUtils.isEmpty(fallbackUrl)) {
                                if (fallbackUrl.startsWith(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                                    ProgressWebView.openUrlPreferBrowser(context, fallbackUrl);
                                } else {
                                    view.loadUrl(fallbackUrl);
                                }
                                return true;
                            }
                        }
                    } else if (scheme != null && !scheme.startsWith(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                        ProgressWebView.openUrl(view.getContext(), url);
                        return true;
                    }
                } catch (Exception e) {
                    Toast.makeText(view.getContext(),
                            ExitDialog.getString(view.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
