// Stand-in for the Facebook SDK's LoginResult (served only as an AAR); the stand-in never makes one.
package com.facebook.login;

import com.facebook.AccessToken;

public abstract class LoginResult {
    public abstract AccessToken getAccessToken();
}
