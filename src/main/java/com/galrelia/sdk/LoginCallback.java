/*
 * Handles a login response, then forwards the same response to an optional next callback. If
 * ResponseHandler accepts the response, the code opens BindInfoActivity when
 * DeviceInfo.initAttempts is 1 or 2, and otherwise runs LoginManager2's logged-in handling. A
 * rejected response reports its message to the SDK listener with code -1. Any exception shows a
 * toast and reports code 2002.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.activitys.BindInfoActivity;
import com.welvinix.sdk.XpJni;

import org.json.JSONObject;

public final class LoginCallback implements Callback {

    public final Context context;

    public final Callback next;

    public LoginCallback(Context paramContext, Callback paramCallback) {
        this.context = paramContext;
        this.next = paramCallback;
    }

    @Override
    public final void callback(String response) {
        try {
            if (ResponseHandler.processResponse(this.context, response, null, false, 1, null)) {
                int attempts = DeviceInfo.initAttempts;
                // Any other initAttempts value, 0 included, takes the normal logged-in path.
                if (attempts != 1 && attempts != 2) {
                    LoginManager2.getInstance().handleLoggedInUser();
                } else {
                    CoreData.getInstance().getContext()
                            .startActivity(BindInfoActivity.createIntent(CoreData.getInstance().getContext()));
                }
            } else {
                JSONObject result = new JSONObject(response);
                String message = result.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                SdkResult.LoginResult loginResult = new SdkResult.LoginResult(-1, message);
                CoreData.getInstance().getListener().onLogin(loginResult);
            }
        } catch (Exception exception) {
            ToastUtil.mctoast(this.context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            SdkResult.LoginResult loginResult = new SdkResult.LoginResult(2002, exception.getMessage());
            CoreData.getInstance().getListener().onLogin(loginResult);
        }
        // Runs after success, rejection and exceptions alike, so next gets the raw response in
        // every case.
        Callback callback1 = this.next;
        if (callback1 != null) {
            callback1.callback(response);
        }
    }
}
