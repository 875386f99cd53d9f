// Stand-in for Google Sign-In's GoogleSignInClient (served only as an AAR): its sign-in intent opens nothing.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent();
    }
}
