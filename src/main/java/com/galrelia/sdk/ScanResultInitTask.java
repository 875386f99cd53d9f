/*
 * When run, starts a scan from ScanResultActivity through ScanIntentHelper with two boolean extras
 * set to false, formats limited to SCAN_TYPES, and a long extra of 60000.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.activitys.ScanResultActivity;
import com.welvinix.sdk.XpJni;

/**
 * ScanResultActivity 打开后发起扫码：不锁方向、不响提示音、只扫 SCAN_TYPES 的码制、60 秒超时。
 */
public final class ScanResultInitTask implements Runnable {
    public final ScanResultActivity activity;

    public ScanResultInitTask(ScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ScanIntentHelper helper = new ScanIntentHelper(activity);
        helper.addExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), false);
        helper.addExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), false);
        helper.setDesiredBarcodeFormats(ScanIntentHelper.SCAN_TYPES);
        // Must stay a Long so ScanIntentHelper sends it as a long extra, which the scan page reads
        // with getLongExtra as a delay in milliseconds.
        helper.addExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 60000L);
        helper.initiateScan();
    }
}
