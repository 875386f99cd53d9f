/*
 * Hosts a full-screen barcode scanner: a DecoratedBarcodeView driven by a CaptureManager.
 * Lifecycle, state-save and permission events go to the manager, and key presses go to the view
 * first. onCreate must create the manager before any of those callbacks run, because each of them
 * uses captureManager.
 */
package com.fenterex.lib.views.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.fenterex.lib.zxing_embedded.scancode.DecoratedBarcodeView;
import com.fenterex.lib.zxing_embedded.scancode.CaptureManager;

public class ScanActivity extends BaseActivity {
    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView,
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        captureManager = new CaptureManager(this, barcodeView);
        // Reads the launch intent's options and any saved state before decode() starts scanning.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets each key first; only keys it does not consume reach the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager receives the request code and grant results but not the permission names.
        captureManager.onRequestPermissionsResult(requestCode, grantResults);
    }
}
