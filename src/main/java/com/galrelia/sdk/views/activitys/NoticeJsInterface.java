/*
 * Gives the notice page's WebView two JavaScript-callable methods. One shows or hides a banner
 * overlay; the other starts a payment from the activity's start-intent extras. Both return early
 * if the activity is finishing. The banner change is posted to the UI thread, because JavaScript
 * interface calls arrive on a WebView background thread. The banner view is kept in
 * NoticeActivity.noticeLayout and reused on later calls.
 */
package com.galrelia.sdk.views.activitys;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.DialogController4;
import com.galrelia.sdk.JsBridge;
import com.galrelia.sdk.PayManager;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.utils.ToastUtil;
import com.welvinix.sdk.XpJni;

/**
 * JavaScript interface exposed to the notice page's WebView.
 */
public final class NoticeJsInterface extends JsBridge {

    public final NoticeActivity activity;

    public NoticeJsInterface(NoticeActivity activity, WebView webView, DialogController4 callback) {
        super(webView, callback);
        this.activity = activity;
    }

    /** Shows (1) or hides (any other value) the banner overlay. */
    @JavascriptInterface
    public void fhyxan(final int expectedState) {
        if (activity.isFinishing()) return;
        activity.runOnUiThread(() -> {
            if (expectedState == 1) {
                // The banner is built and added only while noticeLayout is null. Later shows just
                // make the stored view visible again, so repeated calls do not stack copies.
                if (activity.noticeLayout == null) {
                    activity.noticeLayout = NoticeActivity.createBanner(
                            activity.getWindow().getDecorView(),
                            v -> {
                                // Tapping the banner reports a pay result with code -2 to the SDK
                                // listener and closes the notice screen.
                                CoreData.getInstance().getListener()
                                        .onPay(new SdkResult.PayResult(-2, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                                activity.finish();
                            });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // Pins the wrap-content banner to the start edge, centred vertically, on top
                    // of the existing content.
                    params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    activity.addContentView(activity.noticeLayout, params);
                } else {
                    activity.noticeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Hiding before the first show does nothing; INVISIBLE keeps the banner's layout
                // space.
                if (activity.noticeLayout != null) activity.noticeLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /** Starts the payment with the order data passed in the start intent. */
    @JavascriptInterface
    public void sgp() {
        // Skips the payment entirely once the activity is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        Intent startIntent = activity.getIntent();
        String orderId = startIntent.getStringExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // A missing price extra defaults to 0; only a missing order id or product id stops the
        // payment.
        int price = startIntent.getIntExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0);
        String productId = startIntent.getStringExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

        // If either string extra is absent, a toast is shown and PayManager is never called.
        if (orderId == null || productId == null) {
            ToastUtil.toast(activity, ExitDialog.localize(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            return;
        }

        String userId = VinCore.getUserId(activity);
        PayManager.instance.pay(activity, orderId, price, productId, userId, (success, message) -> {
            SdkCallback listener = CoreData.getInstance().getListener();
            // Only success is handled: the screen closes and the listener gets code 0 with
            // SdkResult.MSG_SUCCESS. A failed payment leaves the screen open and reports nothing
            // from here.
            if (success) {
                activity.finish();
                listener.onPay(new SdkResult.PayResult(0, SdkResult.MSG_SUCCESS));
            }
        });
    }
}
