package com.galrelia.sdk;

import com.galrelia.sdk.views.activitys.ScanResultActivity;

/**
 * ScanResultActivity 打开后发起扫码。启动 ScanActivity（请求码 49374）随扫码界面（issue 21）补全。
 */
public final class ScanResultInitTask implements Runnable {
    public final ScanResultActivity activity;

    public ScanResultInitTask(ScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }
}
