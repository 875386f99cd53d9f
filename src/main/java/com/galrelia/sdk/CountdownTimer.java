/*
 * Runs a one-second countdown on the send-code button of a LoginDialog2: each tick writes the
 * seconds left, and finishing re-enables the button and restores its label.
 */
package com.galrelia.sdk;

import android.os.CountDownTimer;

import com.welvinix.sdk.XpJni;

public final class CountdownTimer extends CountDownTimer {
    public final LoginDialog2 dialog;

    public CountdownTimer(LoginDialog2 dialog, long millisInFuture) {
        super(millisInFuture, 1000);
        this.dialog = dialog;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (!dialog.isShowing()) {
            this.onFinish();
            return;
        }
        dialog.agreementChecked = false;
        // Integer division shows whole seconds, so 4500 ms left shows 4. A tick with a second or
        // less left keeps the previous text.
        if (millisUntilFinished > 1000) {
            dialog.sendCodeButton.setText(millisUntilFinished / 1000 + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onFinish() {
        dialog.agreementChecked = true;
        dialog.sendCodeButton.setEnabled(true);
        dialog.sendCodeButton.setText(ExitDialog.getText(dialog.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    }
}
