// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core, served only as an AAR).
// The Facebook SDK is never initialized here, so Facebook login is not offered.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return false;
    }
}
