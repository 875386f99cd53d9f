package com.fenterex;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

// The auth page's "other ways" text: once on screen, a tap leaves the one-key page for the SDK's own bind screen.
final class ViewAttachListener implements View.OnAttachStateChangeListener {
    final OneKeyLoginManager owner;
    final Context context;
    final boolean autoReg;
    final boolean isRegister;

    ViewAttachListener(OneKeyLoginManager owner, Context context, boolean autoReg, boolean isRegister) {
        this.owner = owner;
        this.context = context;
        this.autoReg = autoReg;
        this.isRegister = isRegister;
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull View view) {
        view.setOnClickListener(v -> {
            owner.quitLoginPage();
            ActivityLauncher.launchAuthPage(context, isRegister, false, false, autoReg);
        });
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull View view) {
        view.setOnClickListener(null);
    }
}
