// Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login, served only as an AAR).
// Facebook login is not available here: a login ends cancelled through the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("LoginManager", "logInWithReadPermissions " + permissions + ": cancelled, Facebook is not available");
        if (callback != null) {
            callback.onCancel();
        }
    }
}
