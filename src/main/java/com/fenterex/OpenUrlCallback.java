/*
 * Handles the redirect-URL reply requested by LoginManager2.throttledLogin. On code 0 it opens the
 * nested URL from the login activity through an Intent, then records a message and a wait flag on
 * that activity. Other codes and JSON failures only show a toast.
 */
package com.fenterex;

import android.content.Intent;
import android.net.Uri;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.ToastUtil;
import com.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenUrlCallback implements Callback {
    final LoginRegisterActivity activity;

    OpenUrlCallback(LoginRegisterActivity loginRegisterActivity) {
        this.activity = loginRegisterActivity;
    }

    @Override
    public final void callback(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // A missing code field yields -1, which takes the error toast path with that number
            // appended.
            int code = jsonObject.optInt(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), -1);
            if (code == 0) {
                // getJSONObject throws JSONException when the nested object is absent, which lands
                // in the outer catch.
                jsonObject = jsonObject.getJSONObject(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));
                try {
                    activity.startActivity(new Intent(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ), Uri.parse(jsonObject.optString(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )))));
                    // These fields are set only after startActivity returns. When it throws, for
                    // example because no activity handles the Intent, the activity keeps its
                    // earlier state and only a toast appears.
                    activity.pendingMessage = jsonObject.optString(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                    activity.showWaitDialog = true;
                } catch (Exception e) {
                    ToastUtil.toast(activity, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                }
            } else {
                ToastUtil.toast(activity, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + code);
            }
        } catch (JSONException e) {
            ToastUtil.toast(activity, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + e.getMessage());
        }
    }
}
