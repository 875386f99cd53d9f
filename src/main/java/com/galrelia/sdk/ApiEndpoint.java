/*
 * Builds one Android Uri by joining a string from XpJni, the host held in UrlRotator.currentHost
 * and a second XpJni string.
 */
package com.galrelia.sdk;

import android.net.Uri;

import com.welvinix.sdk.XpJni;

public final class ApiEndpoint {
    public Uri uri;

    public ApiEndpoint() {
        String base = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        base = base + UrlRotator.currentHost;
        this.uri = Uri.parse(base + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }
}
