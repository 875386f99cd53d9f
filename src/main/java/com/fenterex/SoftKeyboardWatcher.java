/*
 * Watches the window's visible height on each global layout to detect the soft keyboard. The first
 * non-zero height becomes the baseline. A drop of more than 200 px reports onKeyboardShown with
 * the drop, and a rise of more than 200 px reports onKeyboardHidden. Smaller changes are ignored
 * and leave the baseline as it is.
 */
package com.fenterex;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class SoftKeyboardWatcher {
    int previousHeight;
    private View decorView;
    private KeyboardListener listener;

    public static void attach(Activity activity, KeyboardListener keyboardListener) {
        // The layout listener is registered before this assignment, so any callback that runs
        // first finds no listener and reports nothing.
        new SoftKeyboardWatcher(activity).listener = keyboardListener;
    }

    public SoftKeyboardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public final void onGlobalLayout() {
                Rect rect = new Rect();
                SoftKeyboardWatcher.this.decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                // 0 means no height has been measured yet, so the first pass only stores the
                // baseline.
                if (SoftKeyboardWatcher.this.previousHeight == 0) {
                    SoftKeyboardWatcher.this.previousHeight = visibleHeight;
                    return;
                }
                if (SoftKeyboardWatcher.this.previousHeight == visibleHeight) {
                    return;
                }
                // With previous 1800 and visible 1000, the drop of 800 exceeds 200, so
                // onKeyboardShown(800) is called.
                if (SoftKeyboardWatcher.this.previousHeight - visibleHeight > 200) {
                    if (SoftKeyboardWatcher.this.listener != null) {
                        KeyboardListener keyboardListener = SoftKeyboardWatcher.this.listener;
                        int keyboardHeight = SoftKeyboardWatcher.this.previousHeight;
                        keyboardListener.onKeyboardShown(keyboardHeight -= visibleHeight);
                    }
                } else {
                    // A change of 200 or less returns before the update at 365. Later heights are
                    // still compared with the old baseline, so small changes can add up past the
                    // threshold.
                    if (visibleHeight - SoftKeyboardWatcher.this.previousHeight <= 200) {
                        return;
                    }
                    if (SoftKeyboardWatcher.this.listener != null) {
                        KeyboardListener keyboardListener = SoftKeyboardWatcher.this.listener;
                        int previous = SoftKeyboardWatcher.this.previousHeight;
                        keyboardListener.onKeyboardHidden();
                    }
                }
                // The baseline moves after each reported shift, even when no listener is set.
                SoftKeyboardWatcher.this.previousHeight = visibleHeight;
            }
        });
    }

    public static interface KeyboardListener {
        public void onKeyboardHidden();

        public void onKeyboardShown(int keyboardHeight);
    }

}
