package com.fenterex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.strings.StringDecoder;

public final class DialogView extends FrameLayout {
    private LinearLayout container;
    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;

    public DialogView(Context context) {
        super(context);
        buildLayout();
    }

    private void buildLayout() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = new LinearLayout(getContext());
        container.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(getContext(), 12.0F);
        container.setPadding(padding, padding, padding, padding);
        container.setMinimumHeight(DensityUtil.dpToPx(getContext(), 180.0F));
        addView(container, new FrameLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        int shadowRadius = DensityUtil.dpToPx(getContext(), 6.0F);
        titleView.setShadowLayer(shadowRadius, shadowRadius / 2f, shadowRadius / 2f, Color.WHITE);
        container.addView(titleView);

        confirmButton = new TextView(getContext());
        confirmButton.setIncludeFontPadding(false);
        confirmButton.setTextColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        getContext();
        confirmButton.setBackground(DrawableUtil.createButtonBackground());
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int spacing = DensityUtil.dpToPx(getContext(), 12.0F);
        buttonLp.topMargin = spacing;
        confirmButton.setPadding(spacing, spacing, spacing, spacing);
        container.addView(confirmButton, buttonLp);
    }

    public final void setCancelListener(View.OnClickListener listener) {
        if (cancelButton == null) {
            cancelButton = new TextView(getContext());
            cancelButton.setIncludeFontPadding(false);
            cancelButton.setText(ResourceHelper.getString(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            cancelButton.setTextColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            getContext();
            cancelButton.setBackground(DrawableUtil.createButtonBackground());
            int pad = DensityUtil.dpToPx(getContext(), 12.0F);
            cancelButton.setPadding(pad, pad, pad, pad);
            container.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        cancelButton.setOnClickListener(listener);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setConfirm(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }
}
