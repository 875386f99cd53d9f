/*
 * onCreate inflates the layout and finds the phone image, check box and two buttons by resource
 * names resolved through ExitDialog, starts the wobble animation and gives each control a listener
 * built on this dialog. The two listeners passed in are only stored here. onDetachedFromWindow
 * stops the animation and drops it.
 */
package com.galrelia.sdk;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.welvinix.sdk.XpJni;

/**
 * The tip shown when the floating icon is dragged away: shake the phone to get it back. Confirm starts listening for
 * the shake, cancel brings the icon back at once; the check box stops the tip from showing again.
 */
public final class PopupDialog extends Dialog {
    public final DialogInterface.OnClickListener confirmListener;
    public final DismissClickListener2 dismissListener;
    public ObjectAnimator animator;

    public PopupDialog(Context context, DialogInterface.OnClickListener confirmListener, DismissClickListener2 dismissListener) {
        // The theme, like every resource below, is found by name at runtime.
        super(context, ExitDialog.getThemeId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        this.confirmListener = confirmListener;
        this.dismissListener = dismissListener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the dialog does not cancel it.
        setCanceledOnTouchOutside(false);
        setContentView(View.inflate(getContext(), ExitDialog.getLayoutId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), null));
        ImageView phone = findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        // Keyframes over 600 ms: 0 degrees at 0 ms, -10 at 150, 4 at 300, -10 at 450, 0 at 600;
        // one repeat plays it twice, 1200 ms in all. It is reused while it exists.
        if (animator == null) {
            // the phone wobbles as if shaken
            animator = ObjectAnimator.ofPropertyValuesHolder(phone, PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.25f, -10f), Keyframe.ofFloat(.5f, 4f),
                    Keyframe.ofFloat(.75f, -10f), Keyframe.ofFloat(1f, 0f))).setDuration(600L);
            animator.setRepeatCount(1);
            animator.addListener(new SplashAnimListener(this, phone));
        }
        animator.start();
        CheckBox noMore = findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        noMore.setOnCheckedChangeListener(new SwitchCheckListener(this));
        findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).setOnClickListener(new ConfirmClickListener2(this));
        findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops it driving a detached view; clearing it makes the next onCreate build
        // one for the newly inflated image.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
