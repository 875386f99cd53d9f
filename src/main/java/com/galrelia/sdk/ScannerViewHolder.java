/*
 * Holds one BarcodeView, set at construction and never changed, for CameraStarter to read when it
 * runs.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.zxing_embedded.scancode.BarcodeView;

public final class ScannerViewHolder
{
    public final BarcodeView barcodeView;
    
    public ScannerViewHolder(final BarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }
}
