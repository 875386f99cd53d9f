package com.galrelia.sdk;

import android.content.Intent;

import com.welvinix.sdk.XpJni;

public final class ScanFinishTask implements Runnable {

    public final ActivityHolder activity;

    public ScanFinishTask(ActivityHolder paramActivityHolder) {
        this.activity = paramActivityHolder;
    }

    @Override
    public final void run() {
        ActivityHolder activityHolder = this.activity;
        Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), true);
        activityHolder.activity.setResult(0, intent);
        SdkEntry sdkEntry = activityHolder.captureView.getBarcodeView().entry;
        if (sdkEntry != null && !sdkEntry.closed) {
            // Finish later, once the camera has closed.
            activityHolder.pendingFinish = true;
        } else {
            activityHolder.activity.finish();
        }
        activityHolder.captureView.scanEngine.stopScanning();
        ScanContext scanContext = activityHolder.scanContext;
        scanContext.handler.removeCallbacksAndMessages(null);
        if (scanContext.stopped) {
            scanContext.context.unregisterReceiver(scanContext.receiver);
            scanContext.stopped = false;
        }
    }
}
