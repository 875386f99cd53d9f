/*
 * Tracks display rotation for a ScannerViewHolder through a RotationListener. listen replaces any
 * earlier listener and stores the starting rotation in flags, while stop disables the listener and
 * drops every reference.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.view.WindowManager;

public final class WindowState {
    public RotationListener callbacks;
    public int flags;
    public ScannerViewHolder options;
    public WindowManager windowManager;

    // Follows the screen's rotation; a change restarts the preview.
    public final void listen(Context context, ScannerViewHolder holder) {
        stop();
        // The application context is kept so that the listener holds no reference to an activity.
        context = context.getApplicationContext();
        options = holder;
        windowManager = context.getSystemService(WindowManager.class);
        callbacks = new RotationListener(this, context);
        callbacks.enable();
        flags = windowManager.getDefaultDisplay().getRotation();
    }

    public final void stop() {
        if (callbacks != null) {
            callbacks.disable();
        }
        callbacks = null;
        windowManager = null;
        options = null;
    }
}
