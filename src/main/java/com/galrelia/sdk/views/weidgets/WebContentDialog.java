/*
 * Shows a web page inside a white rounded dialog: a title view, a bordered ProgressWebView filling
 * the middle, and one confirm button below. The caller must assign url before the first show(),
 * because onCreate reads it once to start loading. show() then resizes the window to 70% of the
 * screen height in portrait or width in landscape, with a 9:16 or 16:9 shape. Back presses walk
 * the WebView history before falling back to the default handling. WebView callbacks reach the
 * dialog through WebTitleCallback, and the button click goes to DismissClickListener3.
 */
package com.galrelia.sdk.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelia.sdk.DensityUtil;
import com.galrelia.sdk.DismissClickListener3;
import com.galrelia.sdk.ExitDialog;
import com.welvinix.sdk.XpJni;

public final class WebContentDialog extends Dialog {
    public TextView titleView;
    public ProgressWebView webView;
    /**
     * Read only in onCreate. Assign it before the first show(); setting it later does not reload
     * anything here.
     */
    public String url; // 存储加载的URL

    public WebContentDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    @Override
    public final void onBackPressed() {
        // webView is created in onCreate, which runs during the first show(), so it exists
        // whenever the dialog can receive a back press.
        if (webView.canGoBack()) {
            webView.goBack(); // 如果webView可后退，后退上一个页面
        } else {
            super.onBackPressed(); // 否则调用父类的onBackPressed方法
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // 设置窗口背景为透明
        // Outside touches do not close the dialog. The back key still does once the WebView has no
        // history left.
        setCanceledOnTouchOutside(false); // 设置点击外部不关闭对话框

        LinearLayout contentLayout = new LinearLayout(getContext()); // 内容布局
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        // The same 12dp serves as the card padding and as the vertical margin around the web
        // frame.
        int padding = DensityUtil.dpToPx(getContext(), 12F);
        contentLayout.setPadding(padding, padding, padding, padding);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtil.dpToPx(getContext(), 6F)); // 圆角半径
        shape.setColor(Color.WHITE); // 背景颜色
        contentLayout.setBackground(shape); // 设置背景
        setContentView(contentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )); // 设置对话框的内容布局

        titleView = new TextView(getContext()); // 标题TextView
        titleView.setTextSize(16); // 字体大小
        titleView.setTextColor(Color.DKGRAY); // 字体颜色
        titleView.setIncludeFontPadding(false); // 不包含字体的留白
        if (!TextUtils.isEmpty(null)) {
            titleView.setText(null); // 设置标题文本
        }
        contentLayout.addView(titleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 添加标题TextView到布局

        webView = new ProgressWebView(this.getContext(), null);
        // LOAD_DEFAULT follows normal HTTP cache rules. With wide viewport off, the page layout
        // width is the WebView's own width rather than a viewport meta tag's.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(false);
        // WebTitleCallback(this) receives ProgressWebView's visibility and title callbacks on
        // behalf of this dialog.
        webView.setViewVisibilty(new WebTitleCallback(this));

        GradientDrawable drawable = new GradientDrawable();
        final int border = DensityUtil.dpToPx(this.getContext(), 1);
        drawable.setStroke(border, Color.LTGRAY);
        // The corner radius 8 is in raw pixels, unlike the dp-converted sizes around it.
        drawable.setCornerRadius(8);

        FrameLayout innerLayout = new FrameLayout(getContext()); // 内层布局
        innerLayout.setBackground(drawable);
        // Padding equal to the stroke width keeps the WebView inside the 1dp border instead of
        // drawing over it.
        innerLayout.setPadding(border, border, border, border);
        // Height 0 with weight 1 gives the web frame all vertical space left after the title and
        // the button.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // 宽度为MATCH_PARENT
                0, // 高度为0
                1.0f // 权重值为1
        );
        layoutParams.setMargins(0, padding, 0, padding);
        contentLayout.addView(innerLayout, layoutParams);
        innerLayout.addView(webView);


        if (!TextUtils.isEmpty(url)) {
            // Loading starts only when url was set before onCreate; a null or empty url leaves the
            // WebView blank.
            webView.loadUrl2(url, 0, true); // 加载URL
        }

        TextView confirmButton = new TextView(getContext()); // 确认按钮
        float radius = DensityUtil.dpToPx(getContext(), 6);
        // The button color and label are resources looked up by name through ExitDialog.
        int buttonColor = ExitDialog.getColor(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // 按压状态
                new int[]{-android.R.attr.state_pressed}, // 未按压状态
        };
        // The pressed color equals the normal color. The pressed state differs only by alpha 187
        // of 255, about 73% opaque.
        int pressedColor = buttonColor;
        int alpha = 187;
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(radius);
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setAlpha(alpha);
        GradientDrawable unpressedDrawable = new GradientDrawable();
        unpressedDrawable.setCornerRadius(radius);
        unpressedDrawable.setColor(buttonColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters: StateListDrawable uses the first state set that matches, so the pressed
        // entry is checked before the not-pressed one.
        stateListDrawable.addState(states[0], pressedDrawable); // 按压状态选择器
        stateListDrawable.addState(states[1], unpressedDrawable); // 未按压状态选择器
        confirmButton.setBackground(stateListDrawable); // 设置按钮背景

        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(15);
        // Click handling is delegated to DismissClickListener3 with this dialog.
        confirmButton.setOnClickListener(new DismissClickListener3(this)); // 设置按钮点击事件

        int buttonPaddingH = DensityUtil.dpToPx(getContext(), 36);/* 水平 */
        int buttonPaddingV = DensityUtil.dpToPx(getContext(), 6);/* 垂直 */
        confirmButton.setPadding(buttonPaddingH, buttonPaddingV, buttonPaddingH, buttonPaddingV);
        confirmButton.setText(ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        contentLayout.addView(confirmButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Applied while show() is creating the dialog; the show() override replaces these
        // dimensions right after.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void show() {
        // super.show() comes first so that onCreate has run and its MATCH_PARENT layout is in
        // place before it is overwritten below.
        super.show();
        // 获取屏幕尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 获取当前对话框的布局参数
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // 动态调整宽高以保持16:9
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float desiredRatio = 0.7f; // 选择一个固定的比例

        // Portrait 1080x2400 gives height (int)(2400*0.7) = 1680 and width 1680*9/16 = 945.
        // Landscape 2400x1080 gives width 1680 and height 945. Integer division truncates, e.g.
        // 1638*9/16 = 921.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏情况下，根据屏幕高度调整宽度
            layoutParams.height = (int) (screenHeight * desiredRatio);
            layoutParams.width = layoutParams.height * 9 / 16;
        } else {
            // 横屏情况下，根据屏幕宽度调整高度
            layoutParams.width = (int) (screenWidth * desiredRatio);
            layoutParams.height = layoutParams.width * 9 / 16;
        }

        // 设置窗口属性
        getWindow().setAttributes(layoutParams);
    }
}
