/*
 * Watches device orientation through the sensor. When the display rotation value actually changes,
 * it stores the new value in the owning WindowState and schedules a CameraStarter for its
 * ScannerViewHolder.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public final class RotationListener extends OrientationEventListener {

    public final WindowState owner;

    public RotationListener(WindowState owner, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.owner = owner;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        WindowState owner = this.owner;
        WindowManager wm = owner.windowManager;
        ScannerViewHolder options = owner.options;
        // Nothing is done until the owner has both a window manager and scanner options set.
        if (wm == null || options == null) return;
        int rotation = wm.getDefaultDisplay().getRotation();
        if (rotation == owner.flags) return;
        owner.flags = rotation;
        // 屏幕旋转后延迟 250ms 再刷新
        options.barcodeView.stateHandler.postDelayed(new CameraStarter(options), 250);
    }

}
