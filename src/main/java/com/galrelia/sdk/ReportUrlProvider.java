/*
 * Builds the URL on every call, so it follows UrlRotator.currentHost whenever that changes.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

/**
 * SDK 接口的基础地址（各接口路径接在其后），随 UrlRotator 当前域名变化
 */
public final class ReportUrlProvider {

    public static String getBaseUrl() {
        return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + UrlRotator.currentHost;
    }
}
