package com.fenterex;

import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;

/**
 * The QR login page's presenter over the login screen: back to the account page, a fresh code, and the page's
 * poll stages (a stage above 0 means the other device confirmed and the screen closes).
 */
public final class LoginWaitHelper {
    private final LoginRegisterActivity activity;

    public LoginWaitHelper(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        activity.showPage(1);
    }

    public void proceed() {
        activity.showPage(2);
    }

    public void setStage(int stage) {
        if (stage > 0 && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
