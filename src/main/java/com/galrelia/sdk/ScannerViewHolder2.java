/*
 * Connects decoding to the scanner UI: final results pass straight to the capture callback, and
 * candidate points go to the decorated view's viewfinder.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.zxing_embedded.scancode.DecoratedBarcodeView;

import java.util.List;

public final class ScannerViewHolder2 {

    public final DecoratedBarcodeView view;
    public final CaptureCallback callback;

    public ScannerViewHolder2(DecoratedBarcodeView view, CaptureCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public final void barcodeResult(DecodedResult result) {
        this.callback.barcodeResult(result);
    }

    // The points a decode found on the way show in the viewfinder.
    public final void possibleResultPoints(List points) {
        for (Object point : points) {
            // Every element must be a Vertex; anything else throws ClassCastException.
            this.view.viewFinder.addPossibleResultPoint((Vertex) point);
        }
    }
}
