/*
 * Pauses the barcode view as soon as a result arrives, then posts a ScanResultTask with that
 * result to the scanner's handler so it runs after this call returns.
 */
package com.galrelia.sdk;

/**
 * 扫码页收到结果：停下相机，随后把结果交回（ScanResultTask）
 */
public final class CaptureCallback {
    public final ScanController scanner;

    public CaptureCallback(ScanController scanner) {
        this.scanner = scanner;
    }

    public final void barcodeResult(DecodedResult result) {
        this.scanner.barcodeView.barcodeView.pause();
        this.scanner.handler.post(new ScanResultTask(this, result));
    }
}
