/*
 * Closes the host ScanController's activity when any dialog button is pressed, whatever its which
 * value.
 */
package com.galrelia.sdk;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final ScanController host;

    public FinishOnClickListener(ScanController upiManager) {
        this.host = upiManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.activity.finish();
    }
}
