// Stand-in for Play Games Services v2's AuthenticationResult (served only as an AAR); the stand-in never makes one.
package com.google.android.gms.games;

public final class AuthenticationResult {
    private AuthenticationResult() {
    }

    /** Whether the player is signed in to Play Games: nobody is, here. */
    public boolean isAuthenticated() {
        return false;
    }
}
