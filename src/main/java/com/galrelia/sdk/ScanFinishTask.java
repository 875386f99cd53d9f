/*
 * Closes a scan screen as cancelled. It sets RESULT_CANCELED with an intent carrying a true extra,
 * then either finishes the activity or sets pendingFinish. It then pauses the barcode view, clears
 * the ScanContext handler, and unregisters the power receiver if it is registered.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.Intent;

import com.welvinix.sdk.XpJni;

public final class ScanFinishTask implements Runnable {

    public final ScanController activity;

    public ScanFinishTask(ScanController paramActivityHolder) {
        this.activity = paramActivityHolder;
    }

    @Override
    public final void run() {
        ScanController activityHolder = this.activity;
        Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), true);
        activityHolder.activity.setResult(Activity.RESULT_CANCELED, intent);
        SdkEntry sdkEntry = activityHolder.barcodeView.getBarcodeView().entry;
        if (sdkEntry != null && !sdkEntry.enabled) {
            // Finish later, once the camera has closed.
            activityHolder.pendingFinish = true;
        } else {
            activityHolder.activity.finish();
        }
        activityHolder.barcodeView.barcodeView.pause();
        ScanContext scanContext = activityHolder.scanContext;
        scanContext.handler.removeCallbacksAndMessages(null);
        // The registered flag stops a second unregisterReceiver call, which would throw
        // IllegalArgumentException.
        if (scanContext.registered) {
            scanContext.activity.unregisterReceiver(scanContext.powerStateReceiver);
            scanContext.registered = false;
        }
    }
}
