/*
 * Builds four endpoint URIs once, in the constructor, by appending an XpJni path to baseUrl();
 * cachedUri is left null.
 */
package com.galrelia.sdk;

import android.net.Uri;

import com.welvinix.sdk.XpJni;

public final class ApiEndpoints {
    public Uri store;
    public Uri listener;
    public Uri baseUri;
    public Uri reportUri;
    public Uri cachedUri;

    public ApiEndpoints(){
        Uri uri = null;
        store = Uri.parse(baseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        listener = Uri.parse(baseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        baseUri = Uri.parse(baseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        reportUri = Uri.parse(baseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        cachedUri = uri;
    }

    /**
     * Joins an XpJni prefix with UrlRotator.currentHost on each call, so URIs the constructor has
     * already built keep the host seen at that time.
     */
    public static String baseUrl(){
        return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + UrlRotator.currentHost;
    }
}
