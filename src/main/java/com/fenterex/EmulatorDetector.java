/*
 * Decides whether the app runs on an emulator. score adds a point for each of six missing device
 * traits, and isEmulator caches score > 3 as 1 or 0 in emulatorCache. Later calls only read the
 * cache.
 */
package com.fenterex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.decoder.StringDecoder;

/**
 * Scores the traits an emulator lacks (properties, sensors, cameras, features); more than 3 counts as an emulator.
 */
public abstract class EmulatorDetector {
    /**
     * This is -1 until the first call, then 1 for an emulator and 0 otherwise.
     */
    private static int emulatorCache = -1;

    public static boolean isEmulator(Context context) {
        if (emulatorCache == -1) {
            try {
                emulatorCache = score(context) > 3 ? 1 : 0;
            } catch (Exception e) {
                // A failure while scoring is cached as not an emulator, so it is never retried.
                emulatorCache = 0;
            }
        }
        return emulatorCache == 1;
    }

    private static int score(Context context) {
        int value = 0;
        if (TextUtils.isEmpty(PropertyReader.read(StringDecoder.decode(new byte[]{}, new byte[]{}), null))) {
            value++;
        }
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A null SensorManager scores both sensor checks; having seven or fewer sensors of any
        // type also counts.
        if (sensors == null || sensors.getSensorList(Sensor.TYPE_ALL).size() <= 7) {
            value++;
        }
        if (sensors == null || sensors.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            value++;
        }
        if (Camera.getNumberOfCameras() < 2) {
            value++;
        }
        PackageManager pm = context.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            value++;
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            value++;
        }
        return value;
    }
}
