/*
 * Registers for the default light sensor when the settings' autoTorchEnabled flag is set. Each
 * reading posts a DeferredFlagTask to a Handler: true at 45 lux or below, false at 450 lux or
 * above. Readings between the two limits post nothing, so the last state holds across that gap and
 * the torch does not flicker near one threshold.
 */
package com.fenterex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

/**
 * Where the camera settings ask for it, the light sensor turns the torch on in the dark (45 lux or less) and off in
 * bright light (450 lux or more).
 */
final class ProximitySensorListener implements SensorEventListener {
    final ProximityCallback callback;
    private final FocusModeProvider settings;
    private final Context context;
    /**
     * Bound to the Looper of the thread that constructs this object, so the posted tasks run
     * there, and that thread must have a Looper.
     */
    private final Handler handler = new Handler();
    private Sensor lightSensor;

    ProximitySensorListener(Context context, ProximityCallback callback, FocusModeProvider settings) {
        this.context = context;
        this.callback = callback;
        this.settings = settings;
    }

    final void start() {
        if (settings.autoTorchEnabled) {
            SensorManager sensorManager = context.getSystemService(SensorManager.class);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // Without a light sensor no readings arrive, and stop() does nothing because
            // lightSensor stays null.
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    final void stop() {
        if (lightSensor != null) {
            // Unregisters this listener from every sensor, then clears the field so a second stop
            // does nothing.
            context.getSystemService(SensorManager.class).unregisterListener(this);
            lightSensor = null;
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float lux = event.values[0];
        if (lux <= 45f) {
            handler.post(new DeferredFlagTask(this, true));
        } else if (lux >= 450f) {
            handler.post(new DeferredFlagTask(this, false));
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
