/*
 * Stacks a BarcodeView and a ViewfinderView, each filling the frame; the viewfinder is added
 * second, so it draws on top. The viewfinder follows the barcode view's state through a listener.
 * Barcode formats come from the scan Intent into the barcode view's decoder settings, and hardware
 * keys are mapped to the torch.
 */
package com.galrelia.sdk.zxing_embedded.scancode;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.galrelia.sdk.BarcodeFormat;
import com.galrelia.sdk.ScanSettings;
import com.welvinix.sdk.XpJni;

import java.util.EnumSet;
import java.util.Set;

/**
 * 扫码页的内容：扫码视图加上面的取景框
 */
public class DecoratedBarcodeView extends FrameLayout {
    public final BarcodeView barcodeView;
    public final ViewfinderView viewFinder;

    public DecoratedBarcodeView(Context context) {
        super(context);
        barcodeView = new BarcodeView(context);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewFinder = new ViewfinderView(context);
        // Adds a ViewfinderCallback to barcodeView's stateListeners, through which the viewfinder
        // follows the camera's state.
        viewFinder.setCameraPreview(barcodeView);
        addView(viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final BarcodeView getBarcodeView() {
        return barcodeView;
    }

    /** The formats the scan intent asks for (all, where it names none or one it doesn't know). */
    public final void initializeFromIntent(Intent intent) {
        // The extra is split into names, and each must match a BarcodeFormat constant exactly,
        // since valueOf is case-sensitive.
        String names = intent.getStringExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        Set formats = null;
        if (names != null) {
            formats = EnumSet.noneOf(BarcodeFormat.class);
            try {
                for (String name : names.split(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                    formats.add(BarcodeFormat.valueOf(name));
                }
            } catch (IllegalArgumentException e) {
                formats = null;
            }
        }
        barcodeView.decoderFactory = new ScanSettings(formats, null, null, false);
    }

    /** Focus and camera keys are taken; volume down and up turn the torch off and on. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Focus and camera keys are consumed without any action, so they go no further.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // The two volume keys are consumed, so the volume does not change while the scanner
            // has focus.
            barcodeView.setTorch(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
