/*
 * Shows a modal consent dialog built entirely in code, and records the user's agreement in shared
 * preferences. The static show entry point first calls isAgreedPrivacyPolicy. When consent is
 * already on record it calls onAgreed at once; otherwise it reuses or replaces the one dialog held
 * by a weak reference and shows it. onCreate builds a title, a tips text with clickable links, a
 * body, optional icon rows parsed from a JSON array, and two buttons. The agree button stores the
 * consent flag and fires onAgreed, while the other button opens a ConfirmDialog wired to a
 * PrivacyDeniedCallback.
 */
package com.galrelia.sdk.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.PrivacyLinkSpan;
import com.galrelia.sdk.PrivacyLinkSpan2;
import com.galrelia.sdk.ThreadPools;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.UserAgreementSpan;
import com.galrelia.sdk.model.init.SdkConfig;
import com.welvinix.sdk.XpJni;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    /**
     * Tracks at most one dialog created by show. Being weak, it does not keep that dialog or its
     * context alive. show casts its contents back because the reference is raw.
     */
    private static WeakReference instance;
    /**
     * Read once in the constructor from config, so config changes after construction are not
     * reflected.
     */
    private final String title;
    private final int linkColor;
    private TextView detailsButton;
    private TextView agreeButton;
    /**
     * Package-visible and reassigned by show on every call, so the most recent caller receives the
     * outcome even when the dialog is reused.
     */
    Callback callback;
    /**
     * Created on the first tap of the details button and reused on later taps.
     */
    private ConfirmDialog progressDialog;
    /**
     * Compared by identity in show to decide whether the tracked dialog can be reused.
     */
    final Context context;

    public interface Callback {
        /**
         * 用户同意了隐私政策回调
         */
        void onAgreed();

        /**
         * 用户拒绝同意隐私政策回调
         */
        void onDenied();
    }

    public PrivacyPolicyDialog(Context context, Callback callback) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.title = ExitDialog.getConfigString(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        this.linkColor = ExitDialog.getColor(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        this.callback = callback;
        this.context = context;
    }

    public static boolean isAgreedPrivacyPolicy(Context context) {
        // Returns true in two cases: the config property equals a fixed string, or the stored
        // boolean is false. The boolean defaults to true when absent, so a fresh install counts as
        // not agreed. The agree button writes false to the same preferences file and key, so a
        // stored false means consent was given.
        return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(SdkConfig.get(context).getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) || !context.getApplicationContext().getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).getBoolean(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), true);
    }


    /**
     * Builds one icon row. title and subTitle are joined, the title part is coloured black and the
     * rest stays grey. For example, title "Ab" and subTitle "cd" give "Abcd" with black over
     * indices 0..2. The icon is drawn left of the text, loaded by imageFileName.
     */
    private TextView createItemView(String imageFileName, String title, String subTitle) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(0xFF888888);
        SpannableString spannableString = new SpannableString(title + subTitle);
        spannableString.setSpan(new ForegroundColorSpan(0xFF000000), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setCompoundDrawablesWithIntrinsicBounds(ExitDialog.getIconDrawable(getContext(), imageFileName), null, null, null);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setCompoundDrawablePadding((int) dpToPx(6));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(14);
        final int padding = (int) dpToPx(3);
        textView.setPadding(0, padding, 0, padding);

        return textView;
    }

    /**
     * Converts density-independent pixels with the display's density. At density 2.0, 16dp gives
     * 32.0px. Callers cast to int, which truncates the fraction.
     */
    public final float dpToPx(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Entry point: either shows the dialog or reports agreement synchronously, on the calling
     * thread and without any UI.
     */
    public static void show(Context context, Callback callback) {
        if (!isAgreedPrivacyPolicy(context)) {
            PrivacyPolicyDialog dialog = instance == null ? null : (PrivacyPolicyDialog) instance.get();
            // The tracked dialog is replaced when it was collected or belongs to a different
            // context, so a dialog is never shown on a context other than the one passed in.
            if (dialog == null || dialog.context != context) {
                if (instance != null) {
                    PrivacyPolicyDialog oldDialog = (PrivacyPolicyDialog) instance.get();
                    // The reference is cleared before the old dialog is cancelled, so nothing
                    // tracks a dialog that is being torn down.
                    instance.clear();
                    if (oldDialog != null) {
                        oldDialog.cancel();
                    }
                }
                dialog = new PrivacyPolicyDialog(context, callback);
                instance = new WeakReference<>(dialog);
            }
            // Assigned on both paths, so a reused dialog reports to the new caller.
            dialog.callback = callback;
            dialog.show();
        } else {
            callback.onAgreed();
        }
    }

    public static void showPrivacyContent(Context context) {
        // Builds the URL from the tracker's base URI with its authority replaced by the rotator's
        // current host.
        String url = UrlRotator.rewriteAuthority(UrlRotator.tracker.baseUri, UrlRotator.currentHost).toString();
        showPrivacyContent(context, url);
    }

    /**
     * Opens a WebContentDialog for url. On the main thread it is built and shown directly; on any
     * other thread the same steps are handed to ThreadPools through openContent.
     */
    public static void showPrivacyContent(Context context, String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final WebContentDialog webContentDialog = new WebContentDialog(context);
            // The URL is assigned and loaded only when it is non-empty and differs from the
            // dialog's current url. If the web view is null nothing is loaded, but the dialog is
            // still shown.
            if (!TextUtils.isEmpty(url) && !url.equals(webContentDialog.url)) {
                webContentDialog.url = url;
                ProgressWebView webView = webContentDialog.webView;
                if (webView != null) {
                    webContentDialog.webView.setNeedClearHistory(true);
                    webContentDialog.webView.loadUrl2(url, 0, true);
                }
            }
            webContentDialog.show();
        } else {
            ThreadPools.getInstance().execute(() -> {
                openContent(context, url);
            });
        }
    }

    /**
     * Repeats the main-thread branch of showPrivacyContent; it is only reached through the
     * ThreadPools task.
     */
    private static void openContent(Context context, String url) {
        final WebContentDialog webContentDialog = new WebContentDialog(context);
        if (!TextUtils.isEmpty(url) && !url.equals(webContentDialog.url)) {
            webContentDialog.url = url;
            ProgressWebView webView = webContentDialog.webView;
            if (webView != null) {
                webContentDialog.webView.setNeedClearHistory(true);
                webContentDialog.webView.loadUrl2(url, 0, true);
            }
        }
        webContentDialog.show();
    }

    @Override
    public final void onClick(View source) {
        if (source == detailsButton) {
            if (progressDialog == null) {
                this.progressDialog = new ConfirmDialog(getContext());
            }
            // The listener is replaced on every tap, so the confirm dialog always reports back to
            // this instance.
            this.progressDialog.listener = new PrivacyDeniedCallback(this);
            progressDialog.show();
        } else if (source == agreeButton) {
            final SharedPreferences sharedPreferences = getContext().getApplicationContext().getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), false);
            // apply updates the in-memory preferences immediately and writes to disk in the
            // background, so isAgreedPrivacyPolicy sees the new value straight away.
            edit.apply();
            // Dismissed before the callback runs, so anything the callback shows appears after
            // this dialog has closed.
            dismiss();
            if (callback != null) {
                callback.onAgreed();
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is transparent so that only the rounded white background of
        // rootLayout is visible, including its corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close the dialog; only the two buttons can.
        setCancelable(false);
        int padding = (int) dpToPx(16);
        int marginPadding = (int) dpToPx(12);
        LinearLayout rootLayout = new LinearLayout(getContext());
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(contentLayout);

        GradientDrawable bg = new GradientDrawable();
        int v = (int) dpToPx(12);
        bg.setCornerRadius(v);
        bg.setColor(Color.WHITE);
        rootLayout.setBackground(bg);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the scroll view take the space left over, so the button row
        // added later stays fixed below it.
        rootLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Fixed width of 328dp; the height wraps the content.
        setContentView(rootLayout, new FrameLayout.LayoutParams((int) dpToPx(328), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(getContext());
        textView.setTextSize(18.0f);
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        textView.setTextColor(Color.BLACK);
        textView.setText(title);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.setMargins(0, 0, 0, marginPadding);
        contentLayout.addView(textView, titleLp);

        final TextView tipsText = new TextView(getContext());
        // Clickable spans only respond to taps when this movement method is set.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        tipsText.setHighlightColor(0x30000000);
        tipsText.setLinkTextColor(linkColor);
        tipsText.setTextColor(0xFF888888);
        tipsText.setTextSize(14);
        final String rawText = SdkConfig.get(getContext()).getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(rawText)) {
            //url替换为link
            Spannable spannableString = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ? (Spannable) Html.fromHtml(rawText) : (Spannable) Html.fromHtml(rawText, Html.FROM_HTML_MODE_LEGACY);
            final URLSpan[] urlSpans = spannableString.getSpans(0, rawText.length(), URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                final String url = urlSpan.getURL();
                final int start = spannableString.getSpanStart(urlSpan);
                final int end = spannableString.getSpanEnd(urlSpan);
                spannableString.removeSpan(urlSpan);
                // Each URLSpan is swapped for a PrivacyLinkSpan over the same range, so a link tap
                // goes through this dialog rather than the default URL handling. The old span is
                // removed first so that only the new span handles clicks.
                spannableString.setSpan(new PrivacyLinkSpan(this, url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipsText.setText(spannableString);
        } else {
            // Fallback when the config property is empty: a string resource in which two
            // configured phrases become clickable.
            String content = getContext().getResources().getString(ExitDialog.getStringId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{})));
            SpannableString spannableString = new SpannableString(content);
            String agreement = ExitDialog.getConfigString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}));
            int agreementStartIndex = content.indexOf(agreement);
            // Each span starts one character before its phrase and ends one character after it.
            // For example, a phrase at index 5 of length 4 gives the range 4..10. The phrase must
            // occur in content with at least one character on each side, otherwise the range falls
            // outside the text.
            spannableString.setSpan(new UserAgreementSpan(this), agreementStartIndex - 1, agreementStartIndex + agreement.length() + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            String privacy = ExitDialog.getConfigString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}));
            int privacyStartIndex = content.indexOf(privacy);
            spannableString.setSpan(new PrivacyLinkSpan2(this), privacyStartIndex - 1, privacyStartIndex + privacy.length() + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsText.setText(spannableString);
        }
        contentLayout.addView(tipsText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView bodyText = new TextView(getContext());
        bodyText.setTextColor(0xFF888888);
        bodyText.setTextSize(14.0f);
        bodyText.setText(ExitDialog.getConfigString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        LinearLayout.LayoutParams bodyLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        bodyLp.setMargins(0, 0, 0, marginPadding);
        contentLayout.addView(bodyText, bodyLp);

        String itemsJson = ExitDialog.getConfigString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}));
        // Each array element must be an object with the three string fields used below. A
        // malformed element stops the loop there: rows added before it stay, and the exception is
        // only printed.
        if (!TextUtils.isEmpty(itemsJson)) {
            try {
                JSONArray array = new JSONArray(itemsJson);
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject jsonObject = array.getJSONObject(i);
                    contentLayout.addView(createItemView(jsonObject.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), jsonObject.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), jsonObject.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
                }
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }
        }
        // The button row is a child of rootLayout, outside the scroll view, with a 44dp height and
        // 16dp margins on every side.
        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        final int buttonHeight = (int) dpToPx(44);
        final LinearLayout.LayoutParams buttonLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        buttonLayoutLp.setMargins(padding, padding, padding, padding);
        rootLayout.addView(buttonLayout, buttonLayoutLp);

        detailsButton = new TextView(getContext());
        // The details button gets a 1dp grey outline and no fill, which sets it apart from the
        // filled agree button.
        GradientDrawable detailsBg = new GradientDrawable();
        detailsBg.setCornerRadius(dpToPx(6));
        detailsBg.setStroke((int) dpToPx(1), 0xFFCCCCCC);
        detailsButton.setBackground(detailsBg);
        detailsButton.setGravity(Gravity.CENTER);
        detailsButton.setTextSize(18.0f);
        String details = ExitDialog.getConfigString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        detailsButton.setText(details);
        detailsButton.setOnClickListener(this);
        buttonLayout.addView(detailsButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        agreeButton = new TextView(getContext());
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(dpToPx(6));
        normalDrawable.setColor(linkColor);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(dpToPx(6));
        pressedDrawable.setColor(linkColor);
        // 0xBB is 187 of 255, roughly 73% opacity, which lightens the button while it is pressed.
        pressedDrawable.setAlpha(0xBB);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        // A negative attribute matches the not-pressed state, so the full-opacity drawable is used
        // at rest.
        selector.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        agreeButton.setBackground(selector);
        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setGravity(Gravity.CENTER);
        agreeButton.setTextSize(18.0f);
        agreeButton.setText(ExitDialog.getConfigString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{})));
        agreeButton.setOnClickListener(this);
        LinearLayout.LayoutParams agreeButtonLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The start margin separates the two equally weighted buttons.
        agreeButtonLp.setMarginStart(padding);
        buttonLayout.addView(agreeButton, agreeButtonLp);
    }
}
