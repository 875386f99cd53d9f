/*
 * Builds a fixed-size consent dialog entirely in code: a message with two tappable links above a
 * bottom bar split into cancel and confirm buttons. Colours, texts, drawables and the theme are
 * looked up by name through ResourceHelper. Choices go to the PrivacyListener given to the
 * constructor: confirm dismisses and then calls onConfirm, cancel only dismisses, and the links
 * reach the listener through their spans. show() also syncs the dialog window with the Activity
 * found by unwrapping the context.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.strings.StringDecoder;

public final class PrivacyDialog extends Dialog {
    /**
     * Shared with the link spans, which call it from their click handlers.
     */
    final PrivacyListener listener;

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Outside taps do not close the dialog, so a choice comes from the buttons or the back
        // key.
        setCanceledOnTouchOutside(false);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setBackground(ResourceHelper.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The vertical divider's id is the anchor that every button rule refers to, so it is
        // generated before any of them is added.
        int id = View.generateViewId();
        View vDialogDivider = new View(getContext());
        vDialogDivider.setId(id);
        vDialogDivider.setBackgroundColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // 0.67 dp wide and 38 dp tall, centred at the bottom; the buttons copy its top and reach
        // the bottom, so this 38 dp sets the bar height.
        RelativeLayout.LayoutParams vDivider = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 0.67f), DensityUtil.dpToPx(getContext(), 38.0f));
        vDivider.addRule(RelativeLayout.CENTER_HORIZONTAL);
        vDivider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(vDialogDivider, vDivider);

        final View hDialogDivider = new View(getContext());
        hDialogDivider.setBackgroundColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        RelativeLayout.LayoutParams hDivider = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 0.67f));
        // The horizontal line sits directly above the vertical divider, separating the message
        // from the bar.
        hDivider.addRule(RelativeLayout.ABOVE, id);
        relativeLayout.addView(hDialogDivider, hDivider);

        TextView cancelText = new TextView(getContext());
        cancelText.setText(ResourceHelper.getString(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        cancelText.setTextColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        cancelText.setTextSize(14f);
        cancelText.setBackground(DrawableUtil.createBackground());
        cancelText.setGravity(Gravity.CENTER);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams tvCancel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvCancel.addRule(RelativeLayout.ALIGN_TOP, id);
        // MATCH_PARENT is cut back by START_OF, so cancel fills the left part up to the divider;
        // ALIGN_TOP plus ALIGN_PARENT_BOTTOM make it exactly the divider's 38 dp tall.
        tvCancel.addRule(RelativeLayout.START_OF, id);
        tvCancel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(cancelText, tvCancel);

        TextView cofTv = new TextView(getContext());
        cofTv.setText(ResourceHelper.getString(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        cofTv.setTextColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        cofTv.setTextSize(14f);
        cofTv.setBackground(DrawableUtil.createBackground());
        cofTv.setGravity(Gravity.CENTER);
        cofTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                // Dismissing before the callback means the dialog is already closing when the
                // listener runs.
                listener.onConfirm();
            }
        });
        RelativeLayout.LayoutParams tvConf = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvConf.addRule(RelativeLayout.ALIGN_TOP, id);
        // Mirror of the cancel rules: confirm fills the right part from the divider to the edge.
        tvConf.addRule(RelativeLayout.END_OF, id);
        tvConf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(cofTv, tvConf);
        TextView textView = new TextView(getContext());
        String contentText = textView.getResources().getString(ResourceHelper.getStringId(textView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        SpannableString spannableBuilder = new SpannableString(contentText);
        String privacyText1 = textView.getResources().getString(ResourceHelper.getStringId(textView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Both link texts must occur inside the message: indexOf returns -1 otherwise and setSpan
        // then rejects the negative start. Only the first occurrence is linked.
        int textIndex1 = contentText.indexOf(privacyText1);
        spannableBuilder.setSpan(new LinkSpan2(this), textIndex1, privacyText1.length() + textIndex1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        String privacyText2 = textView.getResources().getString(ResourceHelper.getStringId(textView.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        int textIndex2 = contentText.indexOf(privacyText2);
        spannableBuilder.setSpan(new LinkSpan(this), textIndex2, privacyText2.length() + textIndex2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableBuilder);
        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // hides the press colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setTextSize(16f);
        textView.setTextColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        textView.setGravity(Gravity.CENTER);
        // No position rule, so the 96 dp message sits at the top; 96 + 0.67 + 38 ≈ 134.67 dp fits
        // inside the 136 dp window height set below.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 96.0f));
        relativeLayout.addView(textView, rlp);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(relativeLayout, lp);

        if (getWindow() != null) {
            // Fixed 292 × 136 dp window, set after setContentView and skipped if the dialog has no
            // window.
            getWindow().setLayout(DensityUtil.dpToPx(getContext(), 292.0f), DensityUtil.dpToPx(getContext(), 136.0f));
        }
    }

    public PrivacyDialog(Context context, PrivacyListener listener) {
        super(context, ResourceHelper.getDialogStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.listener = listener;
    }

    /**
     * Peels ContextWrapper layers recursively until an Activity appears; returns null when the
     * chain ends in a context that is neither, such as the application context.
     */
    @Nullable
    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public final void show() {
        super.show();
        // Runs after super.show() so the window exists; the Activity argument may be null.
        WindowUtils.syncWithActivity(this, scanForActivity(getContext()));
    }

    /**
     * onConfirm comes from the confirm button; LinkSpan2 calls onProgress with 0.
     */
    public interface PrivacyListener {
        void onConfirm();

        void onProgress(int progress);
    }
}
