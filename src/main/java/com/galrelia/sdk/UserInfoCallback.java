/*
 * Handles the result of a cached Facebook Graph "me" request. On success it copies a name field
 * from the JSON into the current user's nickname and saves the account; failures are ignored.
 */
package com.galrelia.sdk;

import com.facebook.FacebookException;
import com.facebook.internal.Utility;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.views.activitys.LoginActivity;
import com.welvinix.sdk.XpJni;

import org.json.JSONObject;

public final class UserInfoCallback implements Utility.GraphMeRequestWithCacheCallback {

    public final FacebookLoginCallback loginCallback;
    public final String uid;

    public UserInfoCallback(FacebookLoginCallback loginCallback, String uid) {
        this.loginCallback = loginCallback;
        this.uid = uid;
    }

    @Override
    public final void onSuccess(JSONObject json) {
        if (json != null) {
            // optString returns an empty string for a missing field, which the isEmpty check then
            // skips.
            String name = json.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            if (!name.isEmpty()) {
                CoreData manager = CoreData.getInstance();
                UserInfo2 user = manager.getUser();
                // The uid captured at construction must match the current user, so a response for
                // a different account leaves the current one unchanged.
                if (user != null && user.getUid().equals(uid)) {
                    user.setNickName(name);
                    LoginActivity activity = loginCallback.activity.activity;
                    AccountDao locator = Constants.DEFAULT_INSTANCE;
                    locator.saveAccount(user);
                }
            }
        }
    }

    @Override
    public final void onFailure(FacebookException error) {
    }
}
