package com.fenterex;

import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.views.weidgets.LoginWebDialog;

/**
 * The QR login page's presenter over the login screen: the page it was opened from (its stage), back to it, and the
 * web login the logo opens, as on the other pages.
 */
public final class LoginWaitHelper {
    private final LoginRegisterActivity activity;
    private int stage = 4;
    private LoginWebDialog dialog;

    public LoginWaitHelper(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new LoginWebDialog(activity);
        }
        dialog.show();
    }

    public void proceed() {
        activity.showPage(stage);
    }

    public void setStage(int page) {
        if (page != 6) {
            stage = page;
        }
    }
}
