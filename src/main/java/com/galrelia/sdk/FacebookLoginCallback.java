/*
 * Receives the outcome of a Facebook login and, on success, posts the user id, access token and
 * display name to the backend through ReportSdk, then acts on the server's reply.
 * handleLoginResult builds the request and passes handleLoginResponse to the HTTP layer as its
 * callback, carrying the profile and token along. Cancel, error, an expired token and a failing
 * reply each end in a toast on the login activity held by the LoginController.
 */
package com.galrelia.sdk;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.Utility;
import com.facebook.login.LoginResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.activitys.BindInfoActivity;
import com.galrelia.sdk.views.activitys.LoginActivity;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;

import org.json.JSONObject;

public final class FacebookLoginCallback implements FacebookCallback {
    public final LoginController activity;

    public FacebookLoginCallback(LoginController loginController) {
        this.activity = loginController;
    }

    public final void onCancel() {
        ToastUtil.toast(this.activity.activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public final void onError(FacebookException facebookException) {
        ToastUtil.toast(this.activity.activity, facebookException.toString());
    }

    /**
     * Casts the untyped result of the raw FacebookCallback to LoginResult; any other type would
     * throw ClassCastException.
     */
    public final void onSuccess(Object result) {
        handleLoginResult((LoginResult) result);
    }

    public final void handleLoginResult(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        Profile currentProfile = Profile.getCurrentProfile();
        // The display name falls back to the Facebook user id when no cached Profile is available
        // yet.
        String name = currentProfile != null ? currentProfile.getName() : accessToken.getUserId();
        // An expired token stops the flow here, before any request is sent.
        if (accessToken.isExpired()) {
            ToastUtil.toastFormValues(this.activity.activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            return;
        }
        LoginManager2.getInstance();
        LoginActivity loginActivity = this.activity.activity;
        String userId = accessToken.getUserId();
        String token = accessToken.getToken();
        // The lambda captures name, profile and token so the reply handler receives them without
        // shared fields.
        Callback callback = response -> handleLoginResponse(name, currentProfile, accessToken, response);
        ReportSdk.getInstance();
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        hashMap2.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), userId);
        hashMap2.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), token);
        hashMap2.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), name);
        // The three credentials are serialized as one JSON string nested under a single key of the
        // outer request body.
        hashMap.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new JSONObject(hashMap2).toString());
        ReportSdk.getInstance();
        ReportSdk.post(loginActivity, StringBuilderUtil.appendDecoded(new byte[]{}, new byte[]{}, new StringBuilder().append(UrlRotator.store.getBaseUrl())), new JSONObject(hashMap), callback, true, 1);
    }

    public final void handleLoginResponse(String username, Profile currentProfile, AccessToken accessToken, String response) {
        try {
            // Only a reply that ResponseHandler accepts closes the login screen and continues;
            // otherwise nothing further happens.
            if (ResponseHandler.processResponse(activity.activity, response, null, false, 4, username)) {
                activity.activity.finish();
                // When initAttempts is 1 or 2 the bind-info screen is started from the core
                // context; any other value goes to LoginManager2's logged-in handling.
                switch (DeviceInfo.initAttempts) {
                    case 1:
                    case 2:
                        CoreData.getInstance().getContext().startActivity(
                                BindInfoActivity.createIntent(CoreData.getInstance().getContext()));
                        break;
                    default:
                        LoginManager2.getInstance().handleLoggedInUser();
                        break;
                }
                // With no cached profile, a Graph "me" request is made with the token and its
                // result goes to UserInfoCallback together with the current user's uid.
                if (currentProfile == null) {
                    Utility.getGraphMeRequestWithCacheAsync(
                            accessToken.getToken(),
                            new UserInfoCallback(this, CoreData.getInstance().getUser().getUid()));
                }
            }
        } catch (Exception e) {
            // An exception while handling the reply shows a toast instead of propagating to the
            // HTTP layer.
            ToastUtil.mctoast(activity.activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }
}
