/*
 * Full-screen web page for payment or notice content. onCreate loads the URL from the intent into
 * a ProgressWebView, overlays a close button and exposes NoticeJsInterface to the page. The
 * listener's onPay gets -1 when there is no URL. It gets -2 for the close button, for back at the
 * root of the web history, and for destruction without finish() under a singleTask launcher
 * activity. finishCalled lets onDestroy tell an explicit close from the activity being removed.
 */
package com.galrelia.sdk.views.activitys;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelia.sdk.DeviceInfo3;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.NoticeCallback;
import com.galrelia.sdk.SystemBarUtils;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.weidgets.ProgressWebView;
import com.welvinix.sdk.XpJni;

/**
 * 支付 / 公告网页：页面可经 NoticeJsInterface 显示“取消支付”的悬浮按钮，或用启动时带来的订单发起 Google Play 支付。
 */
public class NoticeActivity extends BaseActivity implements ProgressWebView.ViewVisibilityCallback {
    public View noticeLayout;
    private ProgressWebView webView;
    private ImageView closeButton;
    /**
     * Set by finish(), so onDestroy can tell whether this page closed itself.
     */
    private boolean finishCalled;

    /** 页面要求时显示的“取消支付”圆形按钮 */
    public static View createBanner(View decor, View.OnClickListener listener) {
        TextView banner = new TextView(decor.getContext());
        banner.setText(ExitDialog.getString(decor.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        banner.setTextSize(15f);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(ExitDialog.getColor(decor.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        // The alpha is 0.8 × 255, cast to 204.
        background.setAlpha((int) (0.8 * 255));
        banner.setBackground(background);
        banner.setTextColor(Color.WHITE);
        banner.setGravity(Gravity.CENTER);
        // Converts 4 dp to pixels: at a density of 2.0 that is 8 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, decor.getResources().getDisplayMetrics());
        banner.setPadding(padding, padding, padding, padding);
        banner.setOnClickListener(listener);
        // Posted because the measured width is 0 before the first layout; setting the height to
        // the width afterwards makes the oval a circle.
        banner.post(() -> banner.setHeight(banner.getMeasuredWidth()));
        return banner;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils.hideSystemBars(getWindow());
        String url = getIntent().getStringExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        webView = new ProgressWebView(this, null);
        // The content view is set before the URL check, so the activity has a view even on the
        // path that finishes at once.
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(url)) {
            webView.setActivity(this);
            webView.loadUrl2(url, 0, false);
        } else {
            // With no URL, the page reports -1 and finishes; onCreate still goes on to build the
            // close button, because finish() does not stop this method.
            ToastUtil.toast(this, ExitDialog.localize(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            CoreData.getInstance().getListener().onPay(new SdkResult.PayResult(-1, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            finish();
        }

        closeButton = new ImageView(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Closing by the button reports -2 before finish(), so the listener always hears of the
        // cancel.
        closeButton.setOnClickListener(v -> {
            CoreData.getInstance().getListener().onPay(new SdkResult.PayResult(-2, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            finish();
        });
        // 24 dp margins; with Gravity.END alone, the button sits at the top end corner.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END);
        closeLayoutParams.setMargins(margin, margin, margin, margin);
        // addContentView overlays the button on top of the web view instead of replacing it.
        addContentView(closeButton, closeLayoutParams);

        // Lets the web view call setGone and the other callbacks below on this activity.
        webView.setViewVisibilty(this);
        webView.addJavascriptInterface(new NoticeJsInterface(this, webView, new NoticeCallback(this)), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    @Override
    public final void finish() {
        // Set before super.finish(), so it is already true by the time onDestroy runs.
        finishCalled = true;
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        // Back walks the web history first; only at its root does it report -2 and close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            CoreData.getInstance().getListener().onPay(new SdkResult.PayResult(-2, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            super.onBackPressed();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition when the page leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Releases the web view together with the activity.
        if (webView != null) webView.destroy();
        if (!finishCalled) {
            // a single-task game activity coming back to the front ends this page without finish(): the pay is left
            ActivityInfo launcherActivityInfo = DeviceInfo3.getLauncherActivityInfo(this);
            // Only a singleTask launcher activity triggers the -2 report; in any other case,
            // destruction without finish() reports nothing.
            if (launcherActivityInfo != null && launcherActivityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                CoreData.getInstance().getListener().onPay(new SdkResult.PayResult(-2, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            }
        }
    }

    @Override
    public final void setGone() {
        // INVISIBLE keeps the button's space in the layout; setVisible does not bring it back.
        if (closeButton != null) closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void setVisible() {
    }

    @Override
    public final void getWebTitle(String title) {
    }

    @Override
    public final void backToHome() {
    }

    @Override
    public final void closeWeb() {
        // Finishes without calling onPay, so any result here has to come from the page.
        finish();
    }
}
