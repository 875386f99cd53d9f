package com.fenterex.lib.zxing_embedded.scancode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Runs a scan on a DecoratedBarcodeView for its Activity: asks for the camera, and ends the Activity as cancelled
 * when the player refuses it. The camera capture and decoding come with the scan-screen part.
 */
public class CaptureManager {
    private static final int CAMERA_PERMISSION_REQUEST = 250;
    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
    }

    public void decode() {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
