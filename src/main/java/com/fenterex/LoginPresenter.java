/*
 * Backs the login and registration screen: it validates credentials before handing them to
 * LoginManager2, opens the agreement picker, and shows a loading dialog, while navigation and
 * closing go through the activity.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.LoginWebDialog;
import com.decoder.StringDecoder;

public final class LoginPresenter {
    public LoginPresenter(Context context, LoginRegisterActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    private final Context context;
    private final LoginRegisterActivity activity;
    private LoginWebDialog dialog;

    public final void switchPage() {
        activity.showPage(4);
    }

    public final void close() {
        activity.finish();
    }

    public final void showAgreement(View view, CheckBox checkBox, AccountPicker.Callback2 callback) {
        new AccountPicker(activity, StringDecoder.decode(new byte[]{}, new byte[]{})).show(view, checkBox, 93, callback);
    }

    public final void login(String username, String password) {
        // The username is checked first, so with both fields empty only its toast shows;
        // TextUtils.isEmpty treats null and "" alike, and the login call runs only when both are
        // non-empty.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.toast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.toast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        LoginManager2.getInstance().loginAndFinish(context, username, password, activity);
    }

    public final void showLoading() {
        // The dialog is created on the first call and reused afterwards.
        if (dialog == null)
            dialog = new LoginWebDialog(activity);
        dialog.show();
    }
}
