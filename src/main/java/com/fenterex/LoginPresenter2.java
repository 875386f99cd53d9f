/*
 * Turns actions on the login and registration screen into calls on the activity and on
 * LoginManager2. Page switches go through showPage with fixed numbers, and credential and code
 * logins are delegated to the manager. A request carrying the phone number is posted through
 * SdkClient with the caller's Callback. WeChat login runs only when ReferResolver.loginType is 1
 * and WxAuthManager reports support; otherwise a throttled login runs. The agreement and progress
 * dialogs are created on first use and then reused.
 */
package com.fenterex;

import android.text.TextUtils;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.webchat_login.WxAuthManager;
import com.fenterex.lib.views.weidgets.LoginWebDialog;
import com.decoder.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public final class LoginPresenter2 {

    private final LoginRegisterActivity activity;
    private LoginWebDialog progressDialog;
    private WebDialog3 agreementDialog;

    public LoginPresenter2(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    public void launchLogin() {
        // A new six-digit code is generated on each call and passed to the throttled login.
        String code = DeviceUtils.randomSixDigitCode();
        LoginManager2.getInstance().throttledLoginWithActivity(activity, code, activity);
    }

    public void openRegister() {
        activity.showPage(6);
    }

    public void openTerms() {
        activity.showPage(5);
    }

    public void goBack() {
        // Start type 1 returns to page 1 inside the activity; any other start type closes it.
        if (activity.getStartType() == 1) {
            activity.showPage(1);
        } else {
            activity.finish();
        }
    }

    public void loginWithCredentials(String account, String password) {
        LoginManager2.getInstance().loginWithCredentials(activity, account, password);
    }

    public void requestLogin(String phone, Callback callback) {
        String requiredPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        // A number without the required prefix only shows a toast; no request is sent and the
        // callback is not called.
        if (!phone.startsWith(requiredPrefix)) {
            ToastUtil.toast(activity, ResourceHelper.getString(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        LoginManager2 manager = LoginManager2.getInstance();
        LoginRegisterActivity context = activity;
        manager.getClass();
        AnalyticsReporter.getInstance().getClass();
        // An exception while building the parameters or sending is only printed, not rethrown.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), phone);
            SdkClient client = SdkClient.getInstance();
            HostManager.apiEndpoints.getClass();
            String endpoint = HostManager.endpoints.getEndpointEight();
            client.getClass();
            SdkClient.sendRequest(context, endpoint, new JSONObject(params), callback, true, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginWeChat() {
        if (ReferResolver.loginType == 1) {
            WxAuthManager.getInstance().getClass();
            if (WxAuthManager.isSupported(activity)) {
                WxAuthManager.getInstance().login(activity, token -> {
                    // An empty or null token ends the flow with nothing shown.
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }
                    LoginManager2.getInstance().loginWithCallback(activity, success -> {
                        // The activity closes only when the manager reports success.
                        if (success) {
                            activity.finish();
                        }
                    }, token);
                });
                return;
            }
        }
        // Reached when loginType is not 1 or WeChat login is not supported on the device.
        LoginManager2.getInstance().throttledLogin(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void showAgreementDialog(int type) {
        // One dialog is kept per presenter, so later calls load a different URL into the same
        // instance.
        if (agreementDialog == null) {
            agreementDialog = new WebDialog3(activity);
        }
        // Type 0 opens the terms page; every other value opens the privacy page.
        String url = type == 0 ? HostManager.Urls.getTermsUrl() : HostManager.Urls.getPrivacyUrl();
        agreementDialog.loadUrl(url);
        agreementDialog.show();
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoginWebDialog(activity);
        }
        progressDialog.show();
    }
}
