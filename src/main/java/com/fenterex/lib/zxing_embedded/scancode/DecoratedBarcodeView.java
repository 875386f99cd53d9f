package com.fenterex.lib.zxing_embedded.scancode;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.decoder.StringDecoder;
import com.fenterex.FeatureParser;
import com.fenterex.ScanPoint;
import com.fenterex.ScanResultListener;

import java.util.List;

/**
 * The scan screen's view: the barcode view with the viewfinder over it.
 */
public class DecoratedBarcodeView extends FrameLayout {
    private final BarcodeView barcodeView;
    private final ViewfinderView viewFinder;

    public DecoratedBarcodeView(Context context) {
        super(context);
        barcodeView = new BarcodeView(context);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewFinder = new ViewfinderView(context);
        viewFinder.setCameraPreview(barcodeView);
        addView(viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** What the scan intent asks for: formats, camera, torch, inverted codes, the charset of byte data. */
    public final void initializeFromIntent(Intent intent) {
        barcodeView.decodeFormats = FeatureParser.parseFeatures(intent);
        if (intent.hasExtra(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            int cameraId = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (cameraId >= 0) {
                barcodeView.getCameraSettings().requestedCameraId = cameraId;
            }
        }
        if (intent.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
            barcodeView.setTorch(true);
        }
        barcodeView.inverted = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
        barcodeView.characterSet = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /** Reads one code; the points found on the way show in the viewfinder. */
    public final void decodeSingle(final ScanResultListener callback) {
        barcodeView.decodeSingle(new ScanResultListener() {
            @Override
            public final void onScanResult(ScanData scanData) {
                callback.onScanResult(scanData);
            }

            @Override
            public final void onScanResults(List<ScanPoint> results) {
                for (ScanPoint point : results) {
                    viewFinder.addPossibleResultPoint(point);
                }
                callback.onScanResults(results);
            }
        });
    }

    public final BarcodeView getBarcodeView() {
        return barcodeView;
    }

    // the focus and camera keys are taken; volume down and up turn the torch off and on
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            barcodeView.setTorch(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
