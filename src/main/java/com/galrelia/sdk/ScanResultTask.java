/*
 * Finishes a successful scan: optionally saves the captured bitmap to a cache file, packs the
 * decoded text, format, raw bytes, selected metadata and the file path into a result intent, sets
 * it as the activity result, then finishes or defers finishing, and stops the barcode view and
 * power-state listening. It reads and changes shared state on the ScanController reached through
 * the capture callback.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvinix.sdk.XpJni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class ScanResultTask implements Runnable {

    public final CaptureCallback capture;
    public final DecodedResult request;

    public ScanResultTask(CaptureCallback capture, DecodedResult request) {
        this.capture = capture;
        this.request = request;
    }

    @Override
    public final void run() {

        ScanController scanner = this.capture.scanner;
        DecodedResult scanRequest = this.request;
        String path = null;
        if (scanner.saveBitmap) {
            Bitmap bitmap = scanRequest.bitmapSource.getBitmap();

            // A failed save is only logged; path stays null, so the result is still sent, just
            // without the file extra.
            try {
                File file = File.createTempFile(
                        XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]), XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]),
                        scanner.activity.getCacheDir());
                FileOutputStream fileOut = new FileOutputStream(file);
                // JPEG at quality 100, the highest value compress accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
                fileOut.close();
                path = file.getAbsolutePath();
            } catch (IOException e) {
                Log.w(ScanController.TAG, XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]) + e);
            }
        }

        Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]), scanRequest.result.text);
        intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]), scanRequest.result.format.toString());
        byte[] rawBytes = scanRequest.result.rawBytes;
        // Raw bytes are added only when present and non-empty.
        if (rawBytes != null && rawBytes.length > 0) {
            intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]), rawBytes);
        }

        Map metadata = scanRequest.result.metadata;
        if (metadata != null) {
            ResultMetadataType resultMetadataType = ResultMetadataType.UPC_EAN_EXTENSION;
            if (metadata.containsKey(resultMetadataType)) {
                intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]), metadata.get(resultMetadataType).toString());
            }

            // Each metadata value is cast to the type it is read as: a Number for orientation, a
            // String for error-correction level, an Iterable of byte arrays for segments; any
            // other type throws ClassCastException.
            Number number = (Number) metadata.get(ResultMetadataType.ORIENTATION);
            if (number != null) {
                intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]), number.intValue());
            }

            String stringValue = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
            if (stringValue != null) {
                intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]), stringValue);
            }

            Iterable iterable = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
            if (iterable != null) {
                Iterator iterator = iterable.iterator();

                int i = 0;
                while (iterator.hasNext()) {
                    // Each segment gets its own key, the same prefix with its index appended: 0,
                    // 1, 2 and so on.
                    intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]) + i, (byte[]) iterator.next());
                    ++i;
                }
            }
        }

        if (path != null) {
            intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0]), path);
        }

        scanner.activity.setResult(Activity.RESULT_OK, intent);
        SdkEntry barcodeView_state = scanner.barcodeView.getBarcodeView().entry;
        // When an SdkEntry exists but is disabled, finishing is postponed by setting
        // pendingFinish; otherwise the activity ends now.
        if (barcodeView_state != null && !barcodeView_state.enabled) {
            scanner.pendingFinish = true;
        } else {

            scanner.activity.finish();
        }

        scanner.barcodeView.barcodeView.pause();
        ScanContext scanContext = scanner.scanContext;
        scanContext.handler.removeCallbacksAndMessages(null);
        // unregisterReceiver throws for a receiver that is not registered, so the flag guards the
        // call and is cleared afterwards to prevent a second one.
        if (scanContext.registered) {
            scanContext.activity.unregisterReceiver(scanContext.powerStateReceiver);
            scanContext.registered = false;
        }
    }
}
