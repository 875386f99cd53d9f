// Stand-in for the Facebook SDK's AccessToken (served only as an AAR). The stand-in never logs anyone in,
// so no token is ever made.
package com.facebook;

public abstract class AccessToken {
    public abstract String getUserId();

    public abstract String getToken();

    public abstract boolean isExpired();
}
