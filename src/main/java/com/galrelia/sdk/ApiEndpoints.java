package com.galrelia.sdk;

import android.net.Uri;

import com.welvinix.sdk.XpJni;

public final class ApiEndpoints {
    public Uri primaryUri;
    public final Uri secondaryUri;
    public Uri tertiaryUri;
    public Uri reportUri;
    public Uri cachedUri;

    public ApiEndpoints(){
        Uri uri = null;
        primaryUri = Uri.parse(baseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        secondaryUri = Uri.parse(baseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        tertiaryUri = Uri.parse(baseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        reportUri = Uri.parse(baseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        cachedUri = uri;
    }

    public static String baseUrl(){
        return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + UrlRotator.currentHost;
    }
}
