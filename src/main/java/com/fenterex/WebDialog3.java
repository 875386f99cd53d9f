/*
 * Shows a web page in a dialog: a ProgressWebView fills the space above a close button, with a
 * 50dp cover drawn over its bottom edge. The url field links loadUrl and onCreate, so a url set
 * before the view exists is loaded once it is built. show resizes the window to a 9:16 shape, and
 * dismiss clears the view before closing.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.decoder.StringDecoder;

public final class WebDialog3 extends Dialog {

    private String url;
    private ProgressWebView webView;

    public WebDialog3(@NonNull Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    @Nullable
    public static Activity findActivity(Context context) {
        // Unwraps ContextWrapper base contexts recursively until an Activity appears; returns null
        // when the chain ends at a context that is neither.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();

        // Sizing follows super.show, which runs onCreate on first show, so these attributes
        // replace the MATCH_PARENT layout set there.
        Activity activity = findActivity(getContext());
        WindowUtils.syncWithActivity(this, activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait takes 70% of screen height and derives the width: 2000 pixels tall gives
            // height 1400 and width 1400*9/16 = 787 after integer division.
            attributes.height = (int) (displayMetrics.heightPixels * 0.7f);
            // 按 9:16 比例调整
            attributes.width = attributes.height * 9 / 16;

        } else {
            // Landscape 2000 pixels wide gives width 1400 and height 787.
            attributes.width = (int) (displayMetrics.widthPixels * 0.7f);
            // 按 9:16 比例调整
            attributes.height = attributes.width * 9 / 16;
        }

        getWindow().setAttributes(attributes);

    }

    @Override
    public void dismiss() {
        webView.removeAllViews();
        // Passes a decoded string through loadUrl, which skips it when empty or equal to the
        // current url and otherwise stores and loads it.
        loadUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history and closes the dialog only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        WindowUtils.hideSystemBars(window);

        // Short-edges cutout mode exists only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }

        // A transparent window background leaves only contentRoot's drawable visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not close the dialog.
        setCanceledOnTouchOutside(false);

        LinearLayout contentRoot = new LinearLayout(getContext());
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        contentRoot.setGravity(Gravity.CENTER);

        int padding = DensityUtil.dpToPx(getContext(), 16);
        contentRoot.setPadding(DensityUtil.dpToPx(getContext(), 4), 0, DensityUtil.dpToPx(getContext(), 4), padding);
        contentRoot.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), StringDecoder.decode(new byte[]{
        }, new byte[]{
        })));

        setContentView(contentRoot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout frameLayout = new FrameLayout(getContext());
        // Height 0 with weight 1 lets the frame take all vertical space left after the button.
        contentRoot.addView(frameLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        webView = new ProgressWebView(getContext(), null);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(false);
        webView.setVerticalScrollBarEnabled(false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(webView, lp);
        if (!TextUtils.isEmpty(url)) {
            webView.loadPage(url, 0, true);
        }

        View webBottomCover = new View(getContext());
        webBottomCover.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), StringDecoder.decode(new byte[]{
        }, new byte[]{

        })));

        // Added after the web view, so the 50dp cover is drawn on top of its bottom edge.
        frameLayout.addView(webBottomCover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 50), Gravity.BOTTOM));

        TextView onConfirm = new TextView(getContext());
        onConfirm.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), StringDecoder.decode(new byte[]{
        }, new byte[]{
        })));
        // -1 is the color int 0xFFFFFFFF, opaque white.
        onConfirm.setTextColor(-1);
        onConfirm.setGravity(Gravity.CENTER);
        onConfirm.setTextSize(13f);
        onConfirm.setOnClickListener(this::onCloseClick);
        onConfirm.setPadding(0, DensityUtil.dpToPx(getContext(), 10), 0, DensityUtil.dpToPx(getContext(), 10));
        onConfirm.setText(ResourceHelper.getString(getContext(), StringDecoder.decode(new byte[]{
        }, new byte[]{
        })));
        int onCancel = DensityUtil.dpToPx(getContext(), 15);
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setMargins(onCancel, DensityUtil.dpToPx(getContext(), 20), onCancel, 0);
        contentRoot.addView(onConfirm, buttonLayout);

        // Fills the screen for now; show then replaces width and height with computed values.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        // An unchanged url is skipped so the page is not reloaded.
        if (url.equals(this.url)) {
            return;
        }
        this.url = url;
        if (webView != null) {
            // Stopping first cancels any page still loading before the new one starts.
            webView.stopLoading();
            webView.setNeedClearHistory(true);
            webView.loadPage(url, 0, true);
        }
    }
}
