// Stand-in for Play Games Services v2's AuthenticationResult (served only as an AAR); the stand-in never makes one.
package com.google.android.gms.games;

public final class AuthenticationResult {
    private AuthenticationResult() {
    }
}
