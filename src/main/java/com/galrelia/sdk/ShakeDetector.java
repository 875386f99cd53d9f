/*
 * Watches sensor readings, and on a sudden change vibrates the owner FloatingWidget, stops
 * listening and schedules the widget's dismissal. The constructor gets a SensorManager from the
 * context and registers at once. Readings within 70 ms of the last accepted one are ignored.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.welvinix.sdk.XpJni;

public final class ShakeDetector implements SensorEventListener {
    /**
     * Must be set before a reading passes the threshold; onSensorChanged uses it without a null
     * check.
     */
    public OwnerRef owner;
    public float lastX;
    public float lastY;
    public float lastZ;
    public Sensor accelerometer;
    public final SensorManager sensorManager;
    /**
     * Starts at 0, so the first reading gives a huge time difference and a near-zero speed; it
     * only seeds lastX, lastY and lastZ.
     */
    public long lastShakeTime = 0;

    public ShakeDetector(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        register();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastShakeTime;
        if (timeDiff < 70) {
            return;
        } else {
            lastShakeTime = currentTime;
            float[] value = event.values;
            float x = value[0];
            float y = value[1];
            float z = value[2];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            // Speed is the change magnitude per millisecond scaled by 10000: a change of 25 over
            // 80 ms gives 25/80*10000 = 3125, which triggers.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeDiff * 10000.0;
            if (speed >= 3000) {
                OwnerRef owner = this.owner;
                FloatingWidget.getVibrator(owner.owner).vibrate(500L);
                // The detector unregistered and cleared is the one stored in the widget's
                // lifecycleHelper, not necessarily this instance.
                ShakeDetector shakeDetector = owner.owner.lifecycleHelper;
                shakeDetector.sensorManager.unregisterListener(shakeDetector);
                FloatingWidget widget = owner.owner;
                widget.lifecycleHelper = null;
                widget.scheduleDismiss();
            }
        }
    }

    public final void unregister() {
        this.sensorManager.unregisterListener(this);
    }

    public final void register() {
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            this.accelerometer = sensorManager.getDefaultSensor(1);
        }
        // The listener is registered only when both the manager and a default sensor of type 1
        // exist; otherwise no readings arrive.
        Sensor accelerometer = this.accelerometer;
        if (accelerometer != null) {
            SensorManager sensorManager1 = this.sensorManager;
            if (sensorManager1 != null) {
                sensorManager1.registerListener(this, accelerometer, 2);
            }
        }
    }
}
