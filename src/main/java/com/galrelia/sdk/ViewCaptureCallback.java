/*
 * Receives the ConfirmDialog2 whose view was captured, through onViewCaptured.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.weidgets.ConfirmDialog2;

public interface ViewCaptureCallback {
    void onViewCaptured(ConfirmDialog2 dialog);
}
