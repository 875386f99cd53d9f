package com.fenterex.lib.zxing_embedded.scancode;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * The scan screen's view. The camera preview and viewfinder that fill it come with the scan-screen part.
 */
public class DecoratedBarcodeView extends FrameLayout {

    public DecoratedBarcodeView(Context context) {
        super(context);
    }

    // the volume keys would switch the torch; without a camera preview no key is taken
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
