/*
 * Builds a dialog with a message text view and a close text view, each given a resource color and
 * a 16 dp rounded background. The window is transparent so the rounded shapes show. The style,
 * layout and colors are looked up by name through ExitDialog helpers. messageView is public so
 * callers can attach their own click handler. It is set only in onCreate, which runs on the first
 * show(), so it stays null until then.
 */
package com.galrelia.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvinix.sdk.XpJni;

public final class PromptDialog extends Dialog {
    public TextView messageView;

    public PromptDialog(Context context) {
        super(context, ExitDialog.getStyleId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = View.inflate(getContext(), ExitDialog.getLayoutId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), null);

        messageView = (TextView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), dialogView);
        messageView.setTextColor(
            ContextCompat.getColor(getContext(),
            ExitDialog.getResourceId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
            ));

        GradientDrawable animationBackground = new GradientDrawable();
        animationBackground.setColor(
            ContextCompat.getColor(getContext(),
            ExitDialog.getResourceId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
            )
        );
        // The radius is converted from 16 dp to pixels so the corners look the same across screen
        // densities.
        animationBackground.setCornerRadius(DensityUtil.dpToPx(getContext(), 16.0F));
        messageView.setBackground(animationBackground);

        TextView closeButton = (TextView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), dialogView);
        closeButton.setTextColor(
            ContextCompat.getColor(getContext(),
                ExitDialog.getResourceId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
            ));
        GradientDrawable closeBackground = new GradientDrawable();
        closeBackground.setColor(
            ContextCompat.getColor(getContext(),
            ExitDialog.getResourceId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
            )
        );
        closeBackground.setCornerRadius(DensityUtil.dpToPx(getContext(), 16.0F));
        closeButton.setBackground(closeBackground);
        // Tapping the close view dismisses this same dialog instance, so callers holding it can
        // show it again.
        closeButton.setOnClickListener(new DismissClickListener(this));
        setContentView(dialogView);
        // Guarded because getWindow may return null; the transparent background is applied only
        // when a window exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
