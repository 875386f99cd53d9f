/*
 * Names the events reported during login. Each constant keeps its wire string in value, computed
 * once when the enum is first loaded.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

/**
 * 登录流程中上报的事件（ReportSdk.reportEvent）
 */
public enum EventData2 {
    LOGIN_FLOW(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
    SERVER_ACCESS_FAILED(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
    LOGIN_SUCCESS(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
    LOGIN_EVENT(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

    public final String value;

    EventData2(String value) {
        this.value = value;
    }
}
