/*
 * Builds and caches a confirmation dialog drawn entirely in code: a translucent white rounded card
 * with a title, a message area, a divider and one button. getInstance is the entry point. It
 * constructs the dialog, runs buildLayout and keeps the result behind a weak reference, reused
 * while the same Context object is passed. The views exist from construction, but buildLayout
 * styles and attaches them and wires the button to onClick. A press forwards the dialog to the
 * listener field when that field is set. htmlToSpannable is a static helper that turns HTML into
 * styled text with link underlines suppressed.
 */
package com.galrelia.sdk.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelia.sdk.RippleBackground;
import com.galrelia.sdk.DialogWidthAdjuster;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.ViewCaptureCallback;
import com.welvinix.sdk.XpJni;

import java.lang.ref.WeakReference;

public final class ConfirmDialog2 extends Dialog implements View.OnClickListener {
    /**
     * Raw WeakReference to the last built dialog, so this cache alone does not keep the dialog or
     * its Context alive. It is read and replaced only in getInstance.
     */
    public static WeakReference cachedInstance;
    public final Context context;
    public final Button confirmButton;
    /**
     * title, textColor and buttonColor are fixed strings from XpJni. The two color strings go
     * through Color.parseColor in buildLayout, which throws IllegalArgumentException for a string
     * it cannot parse.
     */
    public final String title = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public final String textColor = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public final String buttonColor = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public final TextView messageView;
    public TextView titleView;
    public ViewCaptureCallback listener;

    public ConfirmDialog2(Context context2) {
        // The theme is resolved by name through ExitDialog.getStyleId.
        super(context2, ExitDialog.getStyleId(context2, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        this.context = context2;
        // Created here so these final fields are never null, but buildLayout is what styles them
        // and adds them to the card.
        this.messageView = new TextView(getContext());
        this.confirmButton = new Button(getContext());
    }

    public static Spannable htmlToSpannable(String html) {
        Spannable spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY keeps the older single-argument parsing behavior on API 24 and
            // up, where that overload is deprecated.
            spanned = (Spannable) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = (Spannable) Html.fromHtml(html);
        }
        // A NoUnderlineSpan is laid over each link's exact start and end. The URLSpan itself stays
        // in place.
        URLSpan[] spans = spanned.getSpans(0, html.length(), URLSpan.class);
        for (URLSpan urlSpan : spans) {
            spanned.setSpan(new NoUnderlineSpan(), spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan), 0);
        }
        return spanned;
    }

    public static ConfirmDialog2 getInstance(Context context2) {
        // 若缓存为空或者已被回收，则尝试获取实例
        ConfirmDialog2 instance = cachedInstance == null ? null : (ConfirmDialog2) cachedInstance.get();
        // Reuse needs the same Context object (reference equality). An empty cache, a collected
        // dialog or a different Context leads to a new build. The unlocked check serves the common
        // path; the second check under the class lock stops two racing threads from both building.
        if (instance == null || instance.context != context2) {
            synchronized (ConfirmDialog2.class) {
                // 再次检查缓存是否为空或者已被回收
                instance = cachedInstance == null ? null : (ConfirmDialog2) cachedInstance.get();
                if (instance == null || instance.context != context2) {
                    // buildLayout runs before caching, so every cached instance already has its
                    // views in place.
                    instance = new ConfirmDialog2(context2).buildLayout();
                    cachedInstance = new WeakReference(instance); // 创建新实例
                }
            }
        }
        return instance; // 返回实例
    }

    @Override
    public final void onClick(View view) {
        // Only the confirm button triggers the callback, and only when listener is non-null. The
        // dialog itself is passed as the argument.
        if (view == this.confirmButton && this.listener != null) {
            this.listener.onViewCaptured(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog; it stays until dismissed in
        // code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A transparent window background lets the rounded white card from buildLayout show its
        // corners instead of the theme's window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final float dpToPx(float dp) {
        // Example: at a density of 2.0, dpToPx(6) is 12.0 and dpToPx(220) is 440.0. Callers
        // truncate the result with (int).
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public final ConfirmDialog2 buildLayout() {
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        GradientDrawable backgroundShape = new GradientDrawable();
        backgroundShape.setCornerRadius((int) dpToPx(6));
        backgroundShape.setColor(Color.WHITE);
        mainLayout.setBackground(backgroundShape);

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Alpha applies to the whole card, so the title, message and button are also drawn at 86%
        // opacity.
        mainLayout.setAlpha(0.86f);

        // The card is at least 220dp tall. The message view's weight below decides where the extra
        // height goes.
        mainLayout.setMinimumHeight((int) dpToPx(220));

        // requestFeature has to come before setContentView; Android throws if a window feature is
        // requested after content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(mainLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int titleTopPadding = (int) dpToPx(16);
        TextView titleTextView = new TextView(getContext());
        titleTextView.setTextSize(16);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.parseColor(textColor));
        titleTextView.setText(title);
        titleView = titleTextView;

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(0, titleTopPadding, 0, 0);
        mainLayout.addView(titleTextView, titleLayoutParams);


        int messagePadding = (int) dpToPx(28);
        int paddingTopDp = (int) dpToPx(10);
        int paddingBottomDp = (int) dpToPx(5);

        // Sides get 28dp, top 10dp and bottom 10dp + 5dp = 15dp. At density 2.0 that is 56, 20 and
        // 20 + 10 = 30 pixels.
        messageView.setPadding(messagePadding, paddingTopDp, messagePadding, paddingTopDp + paddingBottomDp);
        messageView.setTextColor(Color.parseColor(textColor));
        messageView.setTextSize(12);
        messageView.setTypeface(Typeface.SERIF);

        LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        // Weight 1.0 lets the message area absorb the space left when the card is stretched to its
        // 220dp minimum, keeping the divider and button at the bottom.
        mainLayout.addView(messageView, messageLayoutParams);


        View divider = new View(getContext());
        divider.setBackgroundColor(-3355444);
        // The divider height is 1 raw pixel, not 1dp, so it stays a hairline on every density.
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) 1);
        divider.setLayoutParams(dividerLayoutParams);
        mainLayout.addView(divider);

        int buttonPadding = (int) dpToPx(12);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(Color.parseColor(buttonColor));
        confirmButton.setTextSize(14);
        confirmButton.setPadding(0, buttonPadding, 0, buttonPadding);

        confirmButton.setBackground(RippleBackground.createBackground());

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.gravity = Gravity.CENTER;
        mainLayout.addView(confirmButton, buttonLayoutParams);
        // The dialog is its own click listener; see onClick.
        confirmButton.setOnClickListener(this);

        // Posted to the card view, so DialogWidthAdjuster runs on the UI thread only after
        // setContentView above has attached the card.
        mainLayout.post(new DialogWidthAdjuster(this));

        // Returning this lets getInstance construct and lay out the dialog in one expression.
        return this;
    }

}
