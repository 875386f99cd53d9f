// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth, served only as an AAR). There is no Google
// account here: every sign-in result comes back cancelled, so the caller's own fallback runs.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Log.i("GoogleSignIn", "sign-in result: cancelled, Google sign-in is not available");
        return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "Google sign-in is not available"));
    }
}
