/*
 * Shows a short-lived, non-focusable banner at the top of the screen with an icon and HTML text,
 * and dismisses it after a set time. onCreate builds the row through setupMessage and places it
 * 328dp wide, 16dp from the top. show sets the flags, schedules the dismissal and matches the
 * system bars to the host activity. The icon loads through Glide after the row is posted.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galrelia.sdk.common.com.bumptech.glide.Glide;
import com.welvinix.sdk.XpJni;

public final class TimedNoticeDialog extends Dialog {
    public final String html;
    public final String imageUrl;
    public final Activity activity;
    public final long durationMs;
    public IconTextRow messageView;

    public TimedNoticeDialog(Activity activity, long duration, String imageUrl, String html) {
        super(activity, ExitDialog.getStyleId(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        // Durations below 1 ms, such as 0 or negative values, fall back to 2000 ms.
        this.durationMs = duration < 1L ? 2000L : duration;
        this.imageUrl = imageUrl;
        this.html = html;
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setFitsSystemWindows(true);
        // A dim amount of zero leaves the content behind the banner fully visible.
        window.setDimAmount(0.0F);
        // Must run before setContentView because it creates messageView.
        setupMessage();
        setCanceledOnTouchOutside(false);
        // 设置消息显示容器
        int width = DensityUtil.dpToPx(getContext(), 328.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = DensityUtil.dpToPx(getContext(), 16.0F);
        setContentView(messageView, params);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        // The cutout mode field exists only from API 28; there the window never extends into a
        // display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        window.setAttributes(layoutParams);
    }

    @Override
    public final void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Not focusable, so the banner does not take key input focus from the activity beneath
            // it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // The auto-dismiss is scheduled on each show call, durationMs after that call.
        getWindow().getDecorView().postDelayed(this::dismiss, this.durationMs);
        if (this.activity == null) {
            return;
        }
        SystemBarUtils.syncSystemBars(getWindow(), this.activity.getWindow());
    }

    /**
     * Requires messageView to exist. If loading fails, Glide shows the drawable from
     * ExitDialog.getDrawableId instead.
     */
    public final void loadImage() {
        Glide.with(getContext())
                .load(this.imageUrl)
                .error(ExitDialog.getDrawableId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))
                .into(messageView.icon);
    }

    public final void setupMessage() {
        setCanceledOnTouchOutside(false);
        // 初始化通知内容控件
        messageView = new IconTextRow(getContext());
        // 适配 API 级别以设置文本内容
        Spanned spannedText;
        // Uses FROM_HTML_MODE_LEGACY on API 24 and later, and the one-argument overload on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedText = Html.fromHtml(this.html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedText = Html.fromHtml(this.html);
        }
        messageView.label.setText(spannedText);
        // Image loading is posted to the view's queue rather than run inline.
        messageView.post(this::loadImage);
    }
}
