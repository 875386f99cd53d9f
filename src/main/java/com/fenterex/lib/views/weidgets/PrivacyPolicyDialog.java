/*
 * Asks the user to accept a privacy policy in a full-screen dialog and reports the choice through
 * Callback. The static show hands the whole flow to an installed Intercept if there is one.
 * Otherwise it calls onAgreed at once when agreement is already recorded, or it reuses or replaces
 * the single weakly held dialog. onCreate builds the prompt with link spans. The agree button
 * stores agreement before calling back, while deny first asks for confirmation in the nested
 * ConfirmDialog and then posts an analytics report. showPrivacyContent opens a URL in WebDialog3
 * on the main thread and can be called from any thread.
 */
package com.fenterex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.ColorInt;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.model.init.GameData;
import com.fenterex.AnalyticsReporter;
import com.fenterex.AsyncExecutors;
import com.fenterex.DeviceUtils;
import com.fenterex.DrawableUtil;
import com.fenterex.HostManager;
import com.fenterex.ResourceHelper;
import com.fenterex.WebDialog3;
import com.fenterex.WindowUtils;
import com.decoder.StringDecoder;

import java.lang.ref.WeakReference;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private final String message;
    @ColorInt
    private final int linkColor;

    final Context context;
    /**
     * Static, so once set it diverts every later show call, for all contexts, until it is replaced
     * with null.
     */
    private static Intercept intercept;
    @Nullable
    private Callback callback;
    private TextView denyButton, agreeButton;
    /**
     * Created on the first deny click and reused on later ones.
     */
    private ConfirmDialog denyConfirmDialog;
    /**
     * Holds the last dialog built by show weakly, so a pending prompt can be reused without the
     * reference itself keeping it alive.
     */
    private static WeakReference<PrivacyPolicyDialog> instanceRef;

    public interface Callback {
        void onAgreed();

        void onDenied();
    }

    public interface Intercept {
        void show(Context context, @NonNull Callback callback);
    }

    @MainThread
    public static void show(Context context, @NonNull final Callback callback) {
        // An installed Intercept replaces the built-in dialog entirely. Only its agree path
        // records agreement here, so a denial stores nothing and the next show asks again.
        if (intercept != null) {
            intercept.show(context, new Callback() {
                @Override
                public void onAgreed() {
                    PrivacyPolicyDialog.agreePrivacyPolicy(context);
                    callback.onAgreed();
                }

                @Override
                public void onDenied() {
                    callback.onDenied();
                }
            });
            return;
        }
        // If agreement is already recorded, onAgreed runs synchronously and no UI is shown.
        if (!isAgreedPrivacyPolicy(context)) {
            PrivacyPolicyDialog dialog = instanceRef == null ? null : instanceRef.get();
            // A new dialog is built when none is alive or the cached one was made with a different
            // Context, compared by reference. The old one is cancelled first so show does not
            // stack two prompts.
            if (dialog == null || dialog.context != context) {
                if (instanceRef != null) {
                    PrivacyPolicyDialog previous = instanceRef.get();
                    instanceRef.clear();
                    if (previous != null) {
                        previous.cancel();
                    }
                }
                dialog = new PrivacyPolicyDialog(context, callback);
                instanceRef = new WeakReference<>(dialog);
            }
            // A reused dialog takes the newest callback, so the callback from an earlier caller is
            // dropped.
            dialog.callback = callback;
            dialog.show();
        } else {
            callback.onAgreed();
        }
    }

    public PrivacyPolicyDialog(Context context, @Nullable Callback callback) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // The prompt text and link colour are read once, here, from named resources through the
        // given Context.
        message = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        linkColor = ResourceHelper.getColor(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.callback = callback;
        this.context = context;
    }

    public static void agreePrivacyPolicy(Context context) {
        // A stored false marks the policy as agreed
        context.getApplicationContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).edit().putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false).apply();
    }

    public static boolean isAgreedPrivacyPolicy(Context context) {
        // Agreement holds when a game-data property equals a fixed value, or when the stored flag
        // is false. The flag defaults to true, so with nothing written yet this reads as not
        // agreed.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(GameData.get(context).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))) || !(context.getApplicationContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true));
    }

    public static void setIntercept(Intercept intercept) {
        PrivacyPolicyDialog.intercept = intercept;
    }

    @AnyThread
    public static void showPrivacyContent(@NonNull final Context context, final String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WebDialog3 webDialog3 = new WebDialog3(context);
            webDialog3.loadUrl(url);
            webDialog3.show();
        } else {
            AsyncExecutors.getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    showContentDialog(context, url);
                }
            });
        }
    }

    @AnyThread
    public static void showPrivacyContent(@NonNull Context context) {
        showPrivacyContent(context, HostManager.Urls.getPrivacyPolicyUrl());
    }

    private static void showContentDialog(final Context context, String url) {
        WebDialog3 webDialog3 = new WebDialog3(context);
        webDialog3.loadUrl(url);
        webDialog3.show();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // System bars are hidden, and on API 28 and up the window may extend into the display
        // cutout, so the prompt covers the whole screen.
        WindowUtils.hideSystemBars(window);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        String backgroundDrawable = GameData.get(getContext()).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A non-empty game-data property names the background drawable; otherwise a fixed drawable
        // resource is used.
        window.setBackgroundDrawable(!TextUtils.isEmpty(backgroundDrawable) ? ResourceHelper.getDrawable(getContext(), backgroundDrawable) : ResourceHelper.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Not cancelable, so back presses and outside touches do not dismiss the prompt; the user
        // leaves it through its buttons.
        setCancelable(false);
        setContentView(ResourceHelper.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        window.setDimAmount(0.5f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})))).setText(message);
        TextView privacyPolicyPromptTextView = findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // LinkMovementMethod lets taps reach the link spans set below. The highlight 0x30000000 is
        // a translucent black shown while a link is pressed.
        privacyPolicyPromptTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyPromptTextView.setHighlightColor(0x30000000);
        privacyPolicyPromptTextView.setLinkTextColor(linkColor);
        Spannable hasEntrance;
        String privacyContentUrl = GameData.get(getContext()).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A non-empty game-data property supplies the prompt as HTML. Each of its URLSpans is
        // swapped for a PrivacyContentSpan with the same URL over the same range, so taps go to
        // that span instead of URLSpan's default handling.
        if (!TextUtils.isEmpty(privacyContentUrl)) {
            // The cast relies on Html.fromHtml returning a Spannable object. On API 24 and up,
            // FROM_HTML_MODE_LEGACY keeps the older single-argument parsing.
            hasEntrance = (Spannable) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(privacyContentUrl, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(privacyContentUrl));
            URLSpan[] spans = hasEntrance.getSpans(0, privacyContentUrl.length(), URLSpan.class);
            for (URLSpan span : spans) {
                String url = span.getURL();
                int start = hasEntrance.getSpanStart(span), end = hasEntrance.getSpanEnd(span);
                // Start and end are read before removeSpan, because a removed span no longer has a
                // position.
                hasEntrance.removeSpan(span);
                hasEntrance.setSpan(new PrivacyContentSpan(this, url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Without that property, the prompt comes from a string resource, and two named
            // phrases inside it become a PolicyLinkSpan and a PrivacyLinkSpan.
            String privacyPolicyPromptText = getContext().getResources().getString(ResourceHelper.getStringResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));

            hasEntrance = new SpannableString(privacyPolicyPromptText);

            String privacyPolicyTitle = ResourceHelper.getString(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));

            // lastIndexOf picks the last occurrence, so the prompt must contain each phrase. For a
            // 14-character phrase found at index 40, the span covers 40 to 54.
            int index = privacyPolicyPromptText.lastIndexOf(privacyPolicyTitle);

            hasEntrance.setSpan(new PolicyLinkSpan(this), index, index + privacyPolicyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            privacyPolicyTitle = ResourceHelper.getString(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));

            index = privacyPolicyPromptText.lastIndexOf(privacyPolicyTitle);

            hasEntrance.setSpan(new PrivacyLinkSpan(this), index, index + privacyPolicyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        privacyPolicyPromptTextView.setText(hasEntrance);
        denyButton = (TextView) findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        denyButton.setOnClickListener(this);
        agreeButton = (TextView) findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        agreeButton.setOnClickListener(this);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public final void onClick(View v) {
        if (v == denyButton) {
            if (denyConfirmDialog == null) {
                denyConfirmDialog = new ConfirmDialog(getContext());
            }
            // The callback is set again on each click. ConfirmDialog's agree button maps to
            // onAgreed, which does nothing here, so the user returns to this prompt, which is
            // still showing.
            denyConfirmDialog.setCallback(new Callback() {
                @Override
                public void onAgreed() {
                }

                @Override
                public void onDenied() {
                    // Confirming denial dismisses this prompt and posts an analytics report.
                    // onDenied reaches the caller only when the reporter invokes its response
                    // callback, and nothing is stored.
                    PrivacyPolicyDialog.this.dismiss();
                    AnalyticsReporter.getInstance().post(PrivacyPolicyDialog.this.context, new com.fenterex.lib.http.Callback() {
                        @Override
                        public final void callback(String response) {
                            if (PrivacyPolicyDialog.this.callback != null) {
                                PrivacyPolicyDialog.this.callback.onDenied();
                            }
                        }
                    });
                }
            });
            denyConfirmDialog.show();
        } else if (v == agreeButton) {
            // Agreement is stored before dismiss and onAgreed. A callback that calls show again,
            // with no Intercept set, finds it recorded and gets onAgreed straight away.
            agreePrivacyPolicy(getContext());
            dismiss();
            if (callback != null) callback.onAgreed();
        }
    }

    /**
     * A confirmation built in code: a white card 250dp wide with 8dp rounded corners, a grey
     * message, a 1px divider, and a 32dp row of two equal buttons, agree on the left and deny on
     * the right.
     */
    private final static class ConfirmDialog extends Dialog implements View.OnClickListener {

        private TextView denyButton, agreeButton;
        private Callback callback;

        public ConfirmDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Window window = getWindow();
            // The transparent window background lets the rounded card shape show instead of the
            // theme's rectangular background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout container = new LinearLayout(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics()));
            shape.setColor(Color.WHITE);
            container.setBackground(shape);
            container.setOrientation(LinearLayout.VERTICAL);
            setContentView(container, new FrameLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getContext().getResources().getDisplayMetrics()), FrameLayout.LayoutParams.WRAP_CONTENT));

            TextView textView = new TextView(getContext());
            textView.setText(DeviceUtils.fromHtml(ResourceHelper.getString(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getContext().getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(11);
            container.addView(textView);

            View divider = new View(getContext());
            divider.setBackgroundColor(Color.GRAY);
            container.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            LinearLayout buttonContainer = new LinearLayout(getContext());
            buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(buttonContainer, ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getContext().getResources().getDisplayMetrics()));

            agreeButton = new TextView(getContext());
            agreeButton.setText(ResourceHelper.getString(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            agreeButton.setGravity(Gravity.CENTER);
            agreeButton.setBackground(DrawableUtil.createBackground());
            agreeButton.setOnClickListener(this);
            agreeButton.setTextColor(Color.GRAY);
            agreeButton.setTextSize(12);
            // A width of 0 with weight 1 on both buttons splits the row evenly on either side of
            // the 1px divider.
            buttonContainer.addView(agreeButton,
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

            View dividerBetweenButtons = new View(getContext());
            dividerBetweenButtons.setBackgroundColor(Color.GRAY);
            buttonContainer.addView(dividerBetweenButtons, 1, ViewGroup.LayoutParams.MATCH_PARENT);

            denyButton = new TextView(getContext());
            denyButton.setText(ResourceHelper.getString(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            denyButton.setGravity(Gravity.CENTER);
            denyButton.setBackground(DrawableUtil.createBackground());
            denyButton.setOnClickListener(this);
            denyButton.setTextColor(Color.GRAY);
            denyButton.setTextSize(12);
            buttonContainer.addView(denyButton,
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        @Override
        public final void onClick(View v) {
            if (v == agreeButton) {
                // Each button dismisses before calling back; with no callback set, the dialog
                // simply closes.
                dismiss();
                if (callback != null) callback.onAgreed();
            } else if (v == denyButton) {
                dismiss();
                if (callback != null) callback.onDenied();
            }
        }

        public final void setCallback(Callback callback) {
            this.callback = callback;
        }
    }
}
