/*
 * Builds and shows a modal dialog that explains a permission request and reports the user's choice
 * through the nested Callback. The static show method keeps at most one live dialog per Context in
 * a weak reference, reusing it when the same Context asks again and cancelling it when a different
 * one does. onCreate builds the whole view tree in code, with strings and the accent colour looked
 * up through ExitDialog and XpJni.oOoOo00Oo0Oo, and one extra paragraph on devices below Android
 * Q. The deny and agree buttons both route to onClick, which dismisses the dialog and then calls
 * the matching callback method.
 */
package com.galrelia.sdk.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.InstanceHolder;
import com.welvinix.sdk.XpJni;

import java.lang.ref.WeakReference;

public class PermissionsRequestTipsDialog extends Dialog implements View.OnClickListener {
    /**
     * Weak, so the cached dialog does not keep its Context alive after nothing else refers to it;
     * a cleared reference makes show build a fresh dialog.
     */
    private static WeakReference instance;

    public interface Callback {
        void onAgreed();

        void onDenied();
    }

    /**
     * Read once in the constructor and used only for the agree button's two backgrounds.
     */
    private final int themeColor;
    private Callback callback;
    private final Context context;
    private TextView denyButton;
    private TextView agreeButton;

    /**
     * Only stores state; views are built later in onCreate, when the dialog is first shown.
     */
    public PermissionsRequestTipsDialog(Context context, Callback callback) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        themeColor = ExitDialog.getColor(context, XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}));
        this.callback = callback;
        this.context = context;
    }

    /**
     * Callers should use this entry point rather than the constructor so the single-instance cache
     * stays in step with what is on screen.
     */
    public static void show(Context context, Callback callback) {
        PermissionsRequestTipsDialog dialog = instance == null ? null : (PermissionsRequestTipsDialog) instance.get();
        // A new dialog is needed when the old one was collected or belongs to another Context,
        // since a Dialog is bound to the Context it was built with.
        if (dialog == null || dialog.context != context) {
            if (instance != null) {
                // Take the old dialog before clearing the reference so it can still be cancelled
                PermissionsRequestTipsDialog oldDialog = (PermissionsRequestTipsDialog) instance.get();
                instance.clear();
                if (oldDialog != null)
                    oldDialog.cancel();
            }
            dialog = new PermissionsRequestTipsDialog(context, callback);
            instance = new WeakReference(dialog);
        }
        // Reuse the same instance
        dialog.callback = callback;
        dialog.show();
    }

    @Override
    public final void onClick(View v) {
        // Dismissing before the callback means the callback sees the dialog already closed and may
        // call show again to reopen it.
        if (v == denyButton) {
            dismiss();
            callback.onDenied();
        } else if (v == agreeButton) {
            dismiss();
            callback.onAgreed();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches cannot close it, so leaving the dialog always goes
        // through one of the two buttons.
        setCancelable(false);
        LinearLayout dialogLayout = new LinearLayout(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converted from dp so spacing is the same physical size on every screen; at density 2.0
        // this gives 32 pixels.
        int padding = (int) dpToPx(16);
        layout.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(layout);
        GradientDrawable background = new GradientDrawable();
        int radius = (int) dpToPx(12);
        background.setCornerRadius(radius);
        background.setColor(Color.WHITE);
        dialogLayout.setBackground(background);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the scroll area take whatever height the button row
        // leaves, so long text scrolls instead of pushing the buttons off screen.
        dialogLayout.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1.f));
        // Fixed width of 328dp (656 pixels at density 2.0), with height wrapping the content.
        setContentView(dialogLayout,
                new FrameLayout.LayoutParams((int) dpToPx(328), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(getContext());
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        textView.setTextColor(Color.BLACK);
        textView.setText(ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{})));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 12dp corner radius doubles as the gap under the title and under the message.
        titleParams.setMargins(0, 0, 0, radius);
        layout.addView(textView, titleParams);
        TextView requestTextView = new TextView(getContext());
        requestTextView.setTextColor(Color.GRAY);
        requestTextView.setTextSize(14);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ExitDialog
                .getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                        new byte[]{})))
                .append("\n");
        stringBuffer.append(ExitDialog
                .getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                        new byte[]{})))
                .append("\n");
        // The extra paragraph is considered only below Android Q; on Q and later the message has
        // just the common lines.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Creates the shared InstanceHolder once if it is still missing; the second null check
            // inside the lock stops two threads from each creating one.
            if (InstanceHolder.instance == null) {
                synchronized (InstanceHolder.class) {
                    if (InstanceHolder.instance == null) {
                        InstanceHolder.instance = new InstanceHolder();
                    }
                }
            }
            // Explain the extra permission only when it has not been granted yet
            if (getContext().checkPermission(XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}), Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                stringBuffer.append(ExitDialog
                        .getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                                new byte[]{})))
                        .append("\n");
            }
        }
        // The closing string is appended without a trailing newline, so the message does not end
        // in a blank line.
        requestTextView.setText(stringBuffer
                .append(ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1);
        messageParams.setMargins(0, 0, 0, radius);
        layout.addView(requestTextView, messageParams);
        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) dpToPx(44));
        // Side and bottom margins match the content padding, so the buttons line up with the text
        // above them.
        buttonParams.setMargins(padding, 0, padding, padding);
        dialogLayout.addView(buttonLayout, buttonParams);
        denyButton = new TextView(getContext());
        GradientDrawable denyBackground = new GradientDrawable();
        denyBackground.setCornerRadius(dpToPx((float) 6));
        denyBackground.setStroke((int) dpToPx((float) 1), Color.LTGRAY);
        denyButton.setBackground(denyBackground);
        denyButton.setGravity(Gravity.CENTER);
        denyButton.setTextSize(18);
        denyButton.setText(
                ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                        new byte[]{})));
        denyButton.setOnClickListener(this);
        // Zero width with weight 1 for both buttons splits the row into two equal halves after the
        // margin.
        buttonLayout.addView(denyButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        agreeButton = new TextView(getContext());
        float radius6 = dpToPx((float) 6);

        // StateListDrawable uses the first state set that matches, so the pressed entry has to
        // come before the not-pressed one.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed}
        };

        GradientDrawable pressedBackground = new GradientDrawable();
        pressedBackground.setCornerRadius(radius6);
        pressedBackground.setColor(themeColor);
        // An alpha of 187 out of 255 draws the pressed button at about 73% opacity, lighter than
        // the normal state.
        pressedBackground.setAlpha(187);

        GradientDrawable normalBackground = new GradientDrawable();
        normalBackground.setCornerRadius(radius6);
        normalBackground.setColor(themeColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(states[0], pressedBackground);
        stateListDrawable.addState(states[1], normalBackground);
        agreeButton.setBackground(stateListDrawable);
        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setGravity(Gravity.CENTER);
        agreeButton.setTextSize(18);
        agreeButton.setText(
                ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                        new byte[]{})));
        agreeButton.setOnClickListener(this);
        LinearLayout.LayoutParams agreeParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Only the agree button gets a start margin, which gives the 16dp gap between the two
        // buttons.
        agreeParams.setMarginStart(padding);
        buttonLayout.addView(agreeButton, agreeParams);
    }

    /**
     * Uses the current screen density, so 6dp at density 3.0 returns 18.0; callers cast to int
     * where a view API needs whole pixels.
     */
    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
