/*
 * Turns proximity sensor readings into a true or false flag, posted to a Handler as FlagRunnable
 * tasks. A reading at or below 45 posts true and one at or above 450 posts false. Anything in
 * between posts nothing, so the last posted state stays in place.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

public final class ProximitySensorListener implements SensorEventListener {

    public final CameraParams sensorHelper;

    public final CameraReader listener;

    public final Handler handler;

    public ProximitySensorListener(Context paramContext, CameraReader paramProximityListener, CameraParams paramSensorHelper) {
        this.listener = paramProximityListener;
        this.sensorHelper = paramSensorHelper;
        // The no-argument Handler uses the constructing thread's looper, so the flag tasks run on
        // that thread.
        this.handler = new Handler();
    }

    @Override
    public final void onAccuracyChanged(Sensor paramSensor, int paramInt) {}

    @Override
    public final void onSensorChanged(SensorEvent even) {
        float f1 = even.values[0];
        if (this.listener != null) {
            if (f1 <= 45.0F) {
                this.handler.post(new FlagRunnable(this, true));
                return;
            }
            if (f1 >= 450.0F) {
                this.handler.post(new FlagRunnable(this, false));
            }
        }
    }
}
