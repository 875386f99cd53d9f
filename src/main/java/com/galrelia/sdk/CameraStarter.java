/*
 * When run, starts the camera preview of the BarcodeView held by the given ScannerViewHolder.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.zxing_embedded.scancode.CameraPreview;

public final class CameraStarter implements Runnable
{
    public final ScannerViewHolder holder;
    
    public CameraStarter(final ScannerViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        CameraPreview.startPreview(this.holder.barcodeView);
    }
}
