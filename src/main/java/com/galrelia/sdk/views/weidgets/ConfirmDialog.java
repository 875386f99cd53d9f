/*
 * Builds a white, rounded dialog in code with a centered message, a thin divider and a bar of two
 * equal-width buttons, and routes both buttons' clicks through onClick. Tapping agree only closes
 * the dialog. Tapping deny closes it and then, if a PrivacyDeniedCallback has been set in
 * listener, calls its onDenied. The button fields are assigned only in onCreate, so they stay null
 * until the dialog has been created, while listener can be set at any time before a click.
 */
package com.galrelia.sdk.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelia.sdk.DeviceInfo3;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.RippleBackground;
import com.welvinix.sdk.XpJni;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
    public TextView denyButton;
    public TextView agreeButton;
    /**
     * Optional; when left null, a deny tap only dismisses the dialog.
     */
    public PrivacyDeniedCallback listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Views are matched by identity against the fields set in onCreate, so a click from any
        // other view does nothing.
        if (view == this.agreeButton) {
            dismiss();
        } else if (view == this.denyButton) {
            dismiss();
            // Read once into a local so the null check and the call use the same reference.
            PrivacyDeniedCallback deniedCallback = this.listener;
            if (deniedCallback != null) {
                deniedCallback.onDenied();
            }
        }
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A transparent window background lets the rounded corners of the layout's own drawable
        // show instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout layout = new LinearLayout(getContext());
        GradientDrawable background = new GradientDrawable();
        // 8 dp converted to pixels and truncated to int before use as the radius; at density 2.0
        // this gives 16 px.
        background.setCornerRadius((float) ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, getContext().getResources().getDisplayMetrics())));
        // -1 is 0xFFFFFFFF, opaque white.
        background.setColor(-1);
        layout.setBackground(background);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Width is fixed at 250 dp (500 px at density 2.0), and height -2 is WRAP_CONTENT, so the
        // dialog grows with the message.
        setContentView(layout, new FrameLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250.0f, getContext().getResources().getDisplayMetrics()),
                -2));
        TextView messageView = new TextView(getContext());
        // The message is looked up by a name returned from XpJni and rendered as HTML through
        // DeviceInfo3.fromHtml.
        messageView.setText(DeviceInfo3.fromHtml(
                ExitDialog.getString(getContext(),
                        XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]))));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getContext().getResources().getDisplayMetrics());
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setGravity(Gravity.CENTER);
        // -7829368 is 0xFF888888, an opaque mid grey, reused for all text and both dividers.
        messageView.setTextColor(-7829368);
        messageView.setTextSize(11.0f);
        layout.addView(messageView);
        View divider = new View(getContext());
        divider.setBackgroundColor(-7829368);
        // A full-width view 1 px high serves as the rule between the message and the buttons.
        layout.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout buttonBar = new LinearLayout(getContext());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(buttonBar, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, getContext().getResources().getDisplayMetrics()));
        this.agreeButton = new TextView(getContext());
        // Both buttons get their label from ExitDialog.getStringId, a fresh ripple background and
        // this dialog as click listener.
        this.agreeButton.setText(ExitDialog.getStringId(
                getContext(), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
        this.agreeButton.setGravity(Gravity.CENTER);
        this.agreeButton.setBackground(RippleBackground.createBackground());
        this.agreeButton.setOnClickListener(this);
        this.agreeButton.setTextColor(-7829368);
        this.agreeButton.setTextSize(12.0f);
        // Width 0 with weight 1.0 makes the two buttons split the 32 dp bar equally, whatever the
        // label lengths.
        buttonBar.addView(this.agreeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        View buttonDivider = new View(getContext());
        buttonDivider.setBackgroundColor(-7829368);
        // A 1 px wide, full-height view separates the two buttons.
        buttonBar.addView(buttonDivider, 1, ViewGroup.LayoutParams.MATCH_PARENT);
        this.denyButton = new TextView(getContext());
        this.denyButton.setText(ExitDialog.getStringId(
                getContext(), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
        this.denyButton.setGravity(Gravity.CENTER);
        this.denyButton.setBackground(RippleBackground.createBackground());
        this.denyButton.setOnClickListener(this);
        this.denyButton.setTextColor(-7829368);
        this.denyButton.setTextSize(12.0f);
        buttonBar.addView(this.denyButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }
}
