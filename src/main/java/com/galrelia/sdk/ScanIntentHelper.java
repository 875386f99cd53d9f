package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.Collections;
import java.util.Set;

/**
 * 扫码页的启动参数。ScanResultActivity 只读这里的码制集合；发起扫码随扫码界面（issue 21）补全。
 */
public final class ScanIntentHelper {
    public static final Set<String> SCAN_TYPES = Collections.singleton(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
}
