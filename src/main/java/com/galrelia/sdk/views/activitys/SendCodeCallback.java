/*
 * Reacts to a send-code request. On success it locks the send button and starts a SendCodeTimer
 * stored on the activity. On error it re-enables the button so the user can request again.
 */
package com.galrelia.sdk.views.activitys;

import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.ResultCallback5;
import com.galrelia.sdk.utils.ToastUtil;
import com.welvinix.sdk.XpJni;

/**
 * 发送验证码请求的回调。
 *
 * <p>语义：
 * <ul>
 *   <li>onSuccess → 禁用按钮 → toast(验证码已发送) → 启动 CountDownTimer(60500ms, 1000ms)</li>
 *   <li>onError   → 恢复按钮可点击 → toast(错误消息)</li>
 * </ul>
 */
public final class SendCodeCallback implements ResultCallback5 {

    public final BindInfoActivity activity;

    public SendCodeCallback(BindInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.sendCodeButton.setEnabled(false);
        ToastUtil.toast(activity.getApplicationContext(),
                ExitDialog.localize(activity.getApplicationContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        // Replaces activity.countDownTimer without cancelling any earlier timer; SendCodeTimer
        // clears this field when it finishes.
        activity.countDownTimer = new SendCodeTimer(this);
        activity.countDownTimer.start();
    }

    @Override
    public final void onError(String msg) {
        activity.sendCodeButton.setEnabled(true);
        ToastUtil.toast(activity, msg);
    }
}
