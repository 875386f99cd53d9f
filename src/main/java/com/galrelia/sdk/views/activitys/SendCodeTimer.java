/*
 * Counts down after a code is sent, writing the remaining seconds onto the activity's send button
 * and re-enabling the button at the end. The activity is reached through the owning
 * SendCodeCallback.
 */
package com.galrelia.sdk.views.activitys;

import android.os.CountDownTimer;

import com.galrelia.sdk.ExitDialog;
import com.welvinix.sdk.XpJni;

/**
 * 发送验证码后的 {@link CountDownTimer}。
 *
 * <p>行为：约 60 秒倒计时，按钮文案显示剩余秒数，结束后恢复可点击。
 */
public final class SendCodeTimer extends CountDownTimer {

    /** 外部 SendCodeCallback 引用，间接访问 Activity UI。 */
    public final SendCodeCallback owner;

    public SendCodeTimer(SendCodeCallback owner) {
        // 60500 ms in total with 1000 ms ticks; the first tick arrives with about 60500 ms left,
        // shown as 60500 / 1000 = 60.
        super(60500L, 1000L);
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        owner.activity.sendCodeButton.setEnabled(true);
        owner.activity.sendCodeButton.setText(
                ExitDialog.localize(owner.activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        owner.activity.countDownTimer = null;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Keeps the button locked for the whole countdown, even if something enables it in
        // between.
        if (owner.activity.sendCodeButton.isEnabled()) {
            owner.activity.sendCodeButton.setEnabled(false);
        }
        // Integer division, so 1500 ms left shows 1. At 1000 ms or less the label is left as it is
        // until onFinish restores the button text.
        if (millisUntilFinished > 1000L) {
            // 剩余超过 1 秒时显示剩余秒数
            owner.activity.sendCodeButton.setText(
                    (millisUntilFinished / 1000L) + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }
}
