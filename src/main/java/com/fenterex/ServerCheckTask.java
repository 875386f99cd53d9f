/*
 * Handles one polling round for the QR login view. Unless the owner's countdown executor is shut
 * down, it sends a request to the URL and branches on the response code. -1001 only shows a toast.
 * 1 updates the scan status. 0 completes login and schedules a logout dialog. Any other code shows
 * an error and stops the countdown. Every response path then runs the finally block, which shows
 * the expired state and stops the countdown once more than timeoutMillis has passed since
 * startTime. It shares the owner's context, messages, expireSeconds and executor.
 */
package com.fenterex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.ToastUtil;
import com.decoder.StringDecoder;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerCheckTask
implements Runnable {
    final QrCodeView owner;
    final String url;
    final long startTime;
    final long timeoutMillis;

    ServerCheckTask(QrCodeView owner, String url, long startTime, long timeoutMillis) {
        this.owner = owner;
        this.url = url;
        this.startTime = startTime;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void run() {
        // No request goes out after the executor is shut down. The callback checks again because a
        // response can arrive after that.
        if (this.owner.countdownExecutor.isShutdown()) return;
        AnalyticsReporter analyticsReporter = AnalyticsReporter.getInstance();
        Context context = this.owner.context;
        String requestUrl = this.url;
        Callback callback = new Callback(){

            @Override
            public final void callback(String response) {
                if (ServerCheckTask.this.owner.countdownExecutor.isShutdown()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing code becomes -1, which matches none of -1001, 0 or 1 and so takes
                    // the error branch.
                    int code = json.optInt(StringDecoder.decode(new byte[0], new byte[0]), -1);
                    String message = json.optString(StringDecoder.decode(new byte[0], new byte[0]));
                    // This only shows a toast and does not stop the countdown, so polling can go
                    // on. The expiry check in finally still runs.
                    if (code == -1001) {
                        ToastUtil.mctoast(ServerCheckTask.this.owner.context, ServerCheckTask.this.owner.networkErrorMessage);
                        return;
                    }
                    if (code != 0) {
                        // Any code other than 0, 1 and -1001 ends the flow: state 3 with the
                        // server message, a toast, then stopCountdown.
                        if (code != 1) {
                            QrCodeView.showState(ServerCheckTask.this.owner, 3, message);
                            ToastUtil.mctoast(ServerCheckTask.this.owner.context, message);
                            ServerCheckTask.this.owner.stopCountdown();
                            return;
                        }
                        // Code 1 means login has not finished. Status 1 or 2 shows the text and
                        // suffix in state 1; any other status, or no data, leaves the view
                        // unchanged. The color span covers only the text, so for text "abc" it
                        // spans 0..3 and skips the space and suffix.
                        JSONObject data = json.optJSONObject(StringDecoder.decode(new byte[0], new byte[0]));
                        if (data != null) {
                            int status = data.optInt(StringDecoder.decode(new byte[0], new byte[0]));
                            String text = data.optString(StringDecoder.decode(new byte[0], new byte[0]));
                            if (status == 1) {
                                SpannableString spannableString = new SpannableString(text + " " + ServerCheckTask.this.owner.completeSuffix);
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[0], new byte[0]))), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                QrCodeView.showState(ServerCheckTask.this.owner, 1, spannableString);
                            } else if (status == 2) {
                                SpannableString spannableString = new SpannableString(text + " " + ServerCheckTask.this.owner.completeSuffix);
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[0], new byte[0]))), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                QrCodeView.showState(ServerCheckTask.this.owner, 1, spannableString);
                            }
                        }
                        return;
                    }
                    try {
                        // Code 0 passes the whole response to LoginHelper. On success it clears
                        // the PrefsStore flag and finishes an Activity context. Then it calls
                        // loginWithUser only when all three ReferResolver flags are false, and
                        // otherwise opens the login page if a context exists.
                        boolean loggedIn = LoginHelper.handleLoginResponse(ServerCheckTask.this.owner.context, response, null, null, false);
                        if (loggedIn) {
                            PrefsStore.setEnabled(ServerCheckTask.this.owner.context, false);
                            if (ServerCheckTask.this.owner.context != null) {
                                boolean isActivity = ServerCheckTask.this.owner.context instanceof Activity;
                                if (isActivity) {
                                    ((Activity)ServerCheckTask.this.owner.context).finish();
                                }
                            }
                            if (!ReferResolver.isAgreementShown && !ReferResolver.isOverseas && !ReferResolver.isGuest) {
                                LoginManager2.getInstance().loginWithUser();
                            } else if (ServerCheckTask.this.owner.context != null) {
                                ActivityLauncher.launchLoginPage(ServerCheckTask.this.owner.context, true);
                            }
                        }
                        // This runs whether or not login succeeded. For expireSeconds 300 the
                        // logout dialog is posted after 300000 ms.
                        long delayMillis = 1000L * ServerCheckTask.this.owner.expireSeconds;
                        LoginManager2.getInstance().postDelayed(new LogoutDialogHolder(), delayMillis);
                        ServerCheckTask.this.owner.stopCountdown();
                        if (ServerCheckTask.this.owner.context instanceof LoginRegisterActivity && ((LoginRegisterActivity)ServerCheckTask.this.owner.context).isFinishedFlow()) {
                            OneKeyLoginManager.getInstance().quitLoginPage();
                        }
                    }
                    catch (Exception exception) {
                        // ignored
                    }
                }
                catch (JSONException jSONException) {
                    // A malformed response is only printed; the finally block still runs.
                    jSONException.printStackTrace();
                }
                finally {
                    // every outcome ends the countdown once the code has expired
                    if (System.currentTimeMillis() - ServerCheckTask.this.startTime > ServerCheckTask.this.timeoutMillis) {
                        QrCodeView qrCodeView = ServerCheckTask.this.owner;
                        String messageFormat = qrCodeView.expireMessageFormat;
                        Object[] args = new Object[1];
                        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[0], new byte[0]));
                        double expireSeconds = ServerCheckTask.this.owner.expireSeconds;
                        // Seconds become hours before formatting, so 7200 gives 2.0, which the
                        // DecimalFormat pattern formats as the single argument of the message.
                        args[0] = decimalFormat.format(expireSeconds / 60.0 / 60.0);
                        QrCodeView.showState(qrCodeView, 2, String.format(messageFormat, args));
                        ServerCheckTask.this.owner.stopCountdown();
                    }
                }
            }
        };
        // The callback above handles all of the response.
        analyticsReporter.sendRequest(context, requestUrl, callback);
    }

}
