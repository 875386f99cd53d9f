/*
 * Polls the login status for LoginRegisterActivity and acts on the JSON reply. Each run bumps
 * activity.retryCount and queries with activity.pendingMessage, and the reply's status code picks
 * the branch: 0 finishes login through LoginHelper, 1 reschedules activity.showSuccessTask, and
 * any other code or bad JSON shows a toast. The task shares waitDialog, retryCount and
 * showWaitDialog with the activity.
 */
package com.fenterex.lib.moudle.login.view;

import com.decoder.StringDecoder;
import com.fenterex.AnalyticsReporter;
import com.fenterex.ReferResolver;
import com.fenterex.OneKeyLoginManager;
import com.fenterex.LoginManager2;
import com.fenterex.LoginHelper;
import com.fenterex.PrefsStore;
import com.fenterex.ActivityLauncher;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginPollTask implements Runnable {
    final LoginRegisterActivity activity;

    LoginPollTask(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        // Counted before the query, so the code 1 branch sees this attempt; e.g. starting from 0,
        // pending replies on runs 1 to 3 reschedule and run 4 gives up.
        activity.retryCount++;
        AnalyticsReporter.getInstance().getClass();
        AnalyticsReporter.queryLoginStatus(activity, activity.pendingMessage, new Callback() {
            @Override
            public final void callback(String response) {
                // The reply arrives later and the activity may have finished meanwhile; then
                // nothing is touched.
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric code defaults to -1 and lands in the error toast
                    // branch.
                    int code = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    if (code == 0) {
                        if (activity.waitDialog.isShowing()) {
                            activity.waitDialog.dismiss();
                        }
                        try {
                            // 登录响应处理成功后关闭页面并继续后续流程
                            if (LoginHelper.handleLoginResponse(activity, response, null, null,false)) {
                                // Runs only when LoginHelper reports success; a false result
                                // leaves the activity open with the dialog dismissed.
                                PrefsStore.setEnabled(activity, false);
                                activity.waitDialog.dismiss();
                                activity.finish();

                                // Any of these ReferResolver flags routes to ActivityLauncher;
                                // otherwise LoginManager2 is told the login succeeded.
                                if(ReferResolver.isAgreementShown || ReferResolver.isOverseas || ReferResolver.isGuest){
                                    ActivityLauncher.launchAfterLogin(activity, true);
                                }else {
                                    LoginManager2.getInstance().notifyLoginSuccess();
                                }
                                // When the activity's finishedFlow flag is set, the one-key login
                                // page is closed as well.
                                if (activity.finishedFlow){
                                    OneKeyLoginManager.getInstance().quitLoginPage();
                                }
                            }
                        }catch (Exception e){

                        }
                    } else if (code == 1) {
                        // 处理中，2秒后再次查询
                        if (activity.retryCount < 4) {
                            // Returning here skips the showWaitDialog reset below while polling
                            // continues.
                            activity.handler.postDelayed(activity.showSuccessTask, 2000);
                            return;
                        } else {
                            activity.waitDialog.dismiss();
                            ToastUtil.toast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    } else {
                        ToastUtil.mctoast(activity, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                        if (activity.waitDialog.isShowing()) {
                            activity.waitDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.mctoast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    activity.waitDialog.dismiss();
                }
                // Cleared on every handled reply except a reschedule.
                activity.showWaitDialog = false;
            }
        });
    }
}
