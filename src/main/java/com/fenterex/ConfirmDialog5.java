package com.fenterex;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.stringcodec.StringDecoder;

public final class ConfirmDialog5 extends Dialog {
    @Nullable
    final DialogInterface.OnClickListener confirmListener;
    @Nullable
    final DialogInterface.OnClickListener cancelListener;
    ObjectAnimator animator;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setCanceledOnTouchOutside(false);
        setContentView(LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), null));
        ImageView iv = findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        if (animator == null) {
            // Short wobble of the icon, played twice
            PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(
                    View.ROTATION,
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(.25f, -10f),
                    Keyframe.ofFloat(.5f, 4f),
                    Keyframe.ofFloat(.75f, -10f),
                    Keyframe.ofFloat(1f, 0f));
            animator = ObjectAnimator.ofPropertyValuesHolder(iv, rotation).setDuration(600);
            animator.setRepeatCount(1);
            animator.addListener(new ScaleAnimationListener(this, iv));
        }
        animator.start();
        CheckBox cb = findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        cb.setOnCheckedChangeListener(new CheckedChangeListener(this));
        TextView positive = findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        positive.setOnClickListener(new ConfirmClickListener(this));
        TextView negative = findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        negative.setOnClickListener(new DialogButtonClickListener(this));
    }

    // a wobble ended: the next one waits a moment
    static void hideAfterScale(ConfirmDialog5 dialog) {
        dialog.animator.setStartDelay(1000);
    }

    // wobbles the icon again, unless the dialog has closed by then
    final void startRotation(ImageView icon) {
        icon.post(() -> {
            if (animator != null) {
                animator.start();
            }
        });
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public ConfirmDialog5(Context context,
                          @Nullable DialogInterface.OnClickListener confirmListener,
                          @Nullable DialogInterface.OnClickListener cancelListener) {
        super(context, ResourceHelper.getThemeId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    public final void show() {
        super.show();
        WindowUtils.syncWithActivity(this, CoreData.getInstance().getActivity());
    }
}
