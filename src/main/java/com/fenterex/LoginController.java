/*
 * Maps login-page actions onto LoginManager2, WxAuthManager, AccountPicker and the activity's page
 * switching. Manager calls receive the activity both as context and as listener. One lazily
 * created LoginWebDialog is shared by showProgress and showLoading, so both show the same
 * instance.
 */
package com.fenterex;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.webchat_login.WxAuthManager;
import com.fenterex.lib.views.weidgets.LoginWebDialog;
import com.decoder.StringDecoder;

// 登录注册页的控制层
public final class LoginController {
    private final LoginRegisterActivity activity;
    private LoginWebDialog loadingDialog;

    public LoginController(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    public final void openService() {
        // Each call takes a new code from DeviceUtils. The activity is passed twice: as context
        // and as listener.
        String code = DeviceUtils.randomSixDigitCode();
        LoginManager2.getInstance().throttledLoginWithActivity(activity, code, activity);
    }

    public final void openRegister() {
        activity.showPage(6);
    }

    public final void login(String account, String pwd) {
        // 账号密码登录
        if (TextUtils.isEmpty(account)) {
            // An empty account or password stops with a toast, before LoginManager2 is ever
            // called.
            ToastUtil.toast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        LoginManager2.getInstance().loginAndFinish(activity, account, pwd, activity);
    }

    public final void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoginWebDialog(activity);
        }
        loadingDialog.show();
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        // The activity finishes only when the callback reports true. A null Boolean would throw
        // NullPointerException at unboxing in onLoginFinished.
        LoginManager2.getInstance().loginWithCallback(activity, b -> onLoginFinished(b), url);
    }

    private void onLoginFinished(Boolean b) {
        // 登录完成回调
        if (b) activity.finish();
    }

    public final void showWechatLogin() {
        // 显示微信登录
        if (ReferResolver.loginType == 1 && WxAuthManager.getInstance().isSupported(activity)) {
            WxAuthManager.getInstance().login(activity, s -> openUrl(s));
        } else {
            LoginManager2.getInstance().throttledLogin(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public final void showAgreementPicker(View titleView, CheckBox checkBox, AccountPicker.Callback2 callback2) {
        new AccountPicker(
                activity,
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).show(titleView, checkBox, 120, callback2);
    }

    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoginWebDialog(activity);
        }
        loadingDialog.show();
    }

    public final void close() {
        activity.showPage(4);
    }

    public final void back() {
        // Start type 1 goes back to page 1 instead of closing. Every other start type finishes the
        // activity.
        if (activity.getStartType() == 1) {
            activity.showPage(1);
        } else {
            activity.finish();
        }
    }
}
