/*
 * start registers for the default accelerometer at UI rate and stop unregisters it. Between the
 * two calls, onSensorChanged compares each sample with the last one kept and calls the listener
 * when the change is fast enough.
 */
package com.fenterex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.decoder.StringDecoder;

/**
 * Tells its listener when the phone is shaken (accelerometer), while started.
 */
public class ShakeDetector implements SensorEventListener {
    public interface ShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private ShakeListener listener;
    private long lastTime;
    private float lastX, lastY, lastZ;

    public ShakeDetector(Context context) {
        // The service name comes from StringDecoder; if it yields no SensorManager, start and stop
        // do nothing.
        sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void setShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastTime;
        // Samples closer than 70 ms apart are dropped without updating the baseline, so elapsed is
        // at least 70 past this point.
        if (elapsed < 70) {
            return;
        }
        lastTime = now;
        float dx = event.values[0] - lastX, dy = event.values[1] - lastY, dz = event.values[2] - lastZ;
        lastX = event.values[0];
        lastY = event.values[1];
        lastZ = event.values[2];
        // Speed is the change per millisecond times 10000. For example, a change of 30 over 100 ms
        // gives 30 / 100 * 10000 = 3000, which just reaches the threshold. The first sample
        // measures elapsed time from 0, so it only sets the baseline.
        if (Math.sqrt(dx * dx + dy * dy + dz * dz) / elapsed * 10000 >= 3000 && listener != null) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
