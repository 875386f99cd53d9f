/*
 * Builds a centred prompt card entirely in code. The card is a full-size FrameLayout holding a
 * fixed-width vertical LinearLayout with a message text and a hint text below it. An optional
 * action text can be added on demand. Colors, the background and the action label are resolved by
 * name through ExitDialog, and sizes are converted from dp through DensityUtil. setActionListener
 * controls the action view: a non-null listener creates it once and then reuses it, while null
 * removes it.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvinix.sdk.XpJni;

    public final class PromptCardView extends FrameLayout {

        public final LinearLayout container;
        public final TextView messageView;
        public final TextView hintView;
        /**
         * Not final because it is created lazily and cleared again by setActionListener.
         */
        public TextView actionView;

        public PromptCardView(Context context) {
            super(context);
            // Filling the parent lets the centre gravity below place the card in the middle of the
            // available space.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.container = new LinearLayout(getContext());
            this.container.setBackgroundResource(ExitDialog.getDrawableId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            this.container.setOrientation(LinearLayout.VERTICAL);
            this.container.setGravity(Gravity.CENTER);
            int dpToPx = DensityUtil.dpToPx(getContext(), 12.0f);
            this.container.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
            this.container.setMinimumHeight(DensityUtil.dpToPx(getContext(), 180.0f));
            // The card is 280dp wide and wraps its content in height, but is never shorter than
            // the 180dp minimum set above.
            addView(this.container, new FrameLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 280.0f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            this.messageView = new TextView(getContext());
            this.messageView.setGravity(Gravity.CENTER);
            this.messageView.setTextColor(ExitDialog.getColor(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            float dpToPx2 = DensityUtil.dpToPx(getContext(), 6.0f);
            // The shadow uses a 6dp blur with a 3dp offset in both x and y (half the radius),
            // drawn in white.
            this.messageView.setShadowLayer(dpToPx2, dpToPx2 / 2.0f, dpToPx2 / 2.0f, Color.WHITE);
            this.container.addView(this.messageView);
            this.hintView = new TextView(getContext());
            this.hintView.setIncludeFontPadding(false);
            this.hintView.setTextColor(ExitDialog.getColor(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            getContext();
            this.hintView.setBackground(RippleBackground.create());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dpToPx3 = DensityUtil.dpToPx(getContext(), 12.0f);
            // The 12dp top margin matches the padding value, separating the hint from the message
            // by the same gap used inside the hint.
            layoutParams.topMargin = dpToPx3;
            this.hintView.setPadding(dpToPx3, dpToPx3, dpToPx3, dpToPx3);
            this.container.addView(this.hintView, layoutParams);
        }

        public final void setActionListener(View.OnClickListener onClickListener) {
            if (onClickListener != null) {
                // The view is built only on the first non-null listener; later calls just replace
                // its click listener.
                if (this.actionView == null) {
                    this.actionView = new TextView(getContext());
                    this.actionView.setIncludeFontPadding(false);
                    this.actionView.setText(ExitDialog.getStringId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                    this.actionView.setTextColor(ExitDialog.getColor(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                    getContext();
                    this.actionView.setBackground(RippleBackground.create());
                    int dpToPx = DensityUtil.dpToPx(getContext(), 6.0f);
                    this.actionView.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                    // Because it is appended last, the action always appears below the hint.
                    this.container.addView(this.actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                this.actionView.setOnClickListener(onClickListener);
                return;
            }
            // A null listener hides the action view
            TextView textView = this.actionView;
            // Removal happens only when the view is still attached to a parent.
            if (textView != null && textView.getParent() != null) {
                this.container.removeView(this.actionView);
            }
            // the next listener builds and adds a new one
            this.actionView = null;
        }
    }
