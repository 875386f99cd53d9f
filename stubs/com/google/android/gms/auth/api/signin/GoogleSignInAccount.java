// Stand-in for Google Sign-In's GoogleSignInAccount (served only as an AAR). The stand-in never signs anyone in,
// so no account is ever made.
package com.google.android.gms.auth.api.signin;

public abstract class GoogleSignInAccount {
    public abstract boolean isExpired();

    public abstract String getId();

    public abstract String getIdToken();

    public abstract String getDisplayName();

    public abstract String getEmail();
}
