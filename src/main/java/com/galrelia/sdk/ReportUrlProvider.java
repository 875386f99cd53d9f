package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

/**
 * 上报接口的基础地址，随 UrlRotator 当前域名变化
 */
public final class ReportUrlProvider {

    public static String getBaseUrl() {
        return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + UrlRotator.currentHost;
    }
}
