package com.galrelia.sdk;

import com.galrelia.sdk.zxing_embedded.scancode.DecoratedBarcodeView;

public final class ScannerViewHolder2 {

    public final DecoratedBarcodeView view;
    public final CaptureCallback callback;

    public ScannerViewHolder2(DecoratedBarcodeView view, CaptureCallback callback) {
        this.view = view;
        this.callback = callback;
    }
}
