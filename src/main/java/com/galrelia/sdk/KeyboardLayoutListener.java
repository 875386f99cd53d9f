package com.galrelia.sdk;

import android.view.ViewTreeObserver;

/**
 * On each layout pass: the content's first height is kept, then its height follows the soft keyboard.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SoftKeyboardResizer resizer;

    public KeyboardLayoutListener(SoftKeyboardResizer resizer) {
        this.resizer = resizer;
    }

    @Override
    public final void onGlobalLayout() {
        if (resizer.enabled) {
            resizer.originalHeight = resizer.contentView.getHeight();
            resizer.enabled = false;
        }
        SoftKeyboardResizer.adjustForKeyboard(resizer);
    }
}
