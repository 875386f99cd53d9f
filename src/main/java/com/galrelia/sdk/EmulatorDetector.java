package com.galrelia.sdk;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.welvinix.sdk.XpJni;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public abstract class EmulatorDetector {
    public static int emulatorCache = -1;

    public static String getSystemProperty(String key) {
        try {
            Class c = Class.forName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            Method g = c.getMethod(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), String.class);
            Object s = g.invoke(null, key);
            if (s != null) {
                return (String) s;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isEmulator(Context context) {
        if (emulatorCache == -1) {
            try {
                emulatorCache = checkEmulatorTraits(context) ? 1 : 0;
            } catch (Exception e) {
                emulatorCache = 0;
            }
        }

        return emulatorCache == 1;
    }

    public static String readStream(BufferedInputStream iStream) {
        byte[] buffer = new byte[512];
        StringBuilder data = new StringBuilder();
        int readNum = 0;
        try {
            do {
                readNum = iStream.read(buffer);
                if (readNum > 0) {
                    data.append(new String(buffer, 0, readNum));
                }
            } while (readNum >= 512);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    public static String execShell(String command) {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            outputStream = new BufferedOutputStream(process.getOutputStream());
            inputStream = new BufferedInputStream(process.getInputStream());
            outputStream.write(command.getBytes());
            outputStream.write('\n');
            outputStream.flush();
            outputStream.close();
            process.waitFor();
            return readStream((BufferedInputStream) inputStream);
        } catch (Exception e) {
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Returns true at once when a property matches a known value. Otherwise every
     * missing property or device trait adds to a score; a score above 3 counts as a match.
     */
    public static boolean checkEmulatorTraits(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        int firstResult;
        int value = 0;
        String res = getSystemProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if (res == null) {
            firstResult = 0;
        } else {
            String resLower = res.toLowerCase();
            if (resLower.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                    || resLower.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                    || resLower.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                    || resLower.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                    || resLower.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                    || resLower.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                    || resLower.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                firstResult = 1;
            } else {
                firstResult = 2;
            }
        }
        switch (firstResult) {
            case 0:
                value++;
                break;
            case 1:
                return true;
            default:
                break;
        }
        String res1 = getSystemProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        String res1Lower = res1 == null ? "" : res1.toLowerCase();
        int result = res1 == null ? 0
                : (res1Lower.contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                || res1Lower.contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                ? 1 : 2);
        switch (result) {
            case 0:
                value++;
                break;
            case 1:
                return true;
            default:
                break;
        }
        String res2 = getSystemProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        String res2Lower = res2 == null ? "" : res2.toLowerCase();
        result = res2 == null ? 0
                : (res2Lower.contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                || res2Lower.contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                || res2Lower.contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                ? 1 : 2);
        switch (result) {
            case 0:
                value++;
                break;
            case 1:
                return true;
            default:
                break;
        }
        String res3 = getSystemProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        String res3Lower = res3 == null ? "" : res3.toLowerCase();
        result = res3 == null ? 0
                : (res3Lower.contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                || res3Lower.contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                ? 1 : 2);
        switch (result) {
            case 0:
                value++;
                break;
            case 1:
                return true;
            default:
                break;
        }
        String res4 = getSystemProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        String res4Lower = res4 == null ? "" : res4.toLowerCase();
        result = res4 == null ? 0
                : (res4Lower.contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                || res4Lower.contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                ? 1 : 2);
        switch (result) {
            case 0:
                value++;
                break;
            case 1:
                return true;
            default:
                break;
        }
        String lowerCase = getSystemProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        result = lowerCase == null ? 0
                : (lowerCase.toLowerCase().contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) ? 1 : 2);
        switch (result) {
            case 0:
                value++;
                break;
            case 1:
                return true;
            default:
                break;
        }
        String res6 = getSystemProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        result = res6 == null ? 0
                : (res6.contains(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) ? 1 : 2);
        switch (result) {
            case 0:
                value += 2;
                break;
            case 1:
                return true;
            default:
                break;
        }
        SensorManager sm = (SensorManager) context.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        int sensorSize = sm == null ? 0 : sm.getSensorList(Sensor.TYPE_ALL).size();
        if (sensorSize <= 7) {
            value++;
        }
        String abc = execShell(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if ((TextUtils.isEmpty(abc) ? 0 : abc.split(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).length) <= 5) {
            value++;
        }
        boolean hasFirstFeature = context.getPackageManager().hasSystemFeature(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if (!hasFirstFeature) {
            value++;
        }
        int cameraNum = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        boolean frontCamera = false;
        for (int i = 0; i < cameraNum; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                frontCamera = true;
                break;
            }
        }
        boolean backCamera = false;
        if (frontCamera) {
            int cameraNum2 = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo2 = new Camera.CameraInfo();
            boolean backFacing = false;
            for (int i2 = 0; i2 < cameraNum2; i2++) {
                Camera.getCameraInfo(i2, cameraInfo2);
                if (Camera.CameraInfo.CAMERA_FACING_BACK == cameraInfo2.facing) {
                    backFacing = true;
                    break;
                }
            }
            if (backFacing) {
                backCamera = context.getPackageManager().hasSystemFeature(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                        && context.getPackageManager().hasSystemFeature(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }
        }
        if (!backCamera) {
            value++;
        }
        boolean hasSecondFeature = context.getPackageManager().hasSystemFeature(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if (!hasSecondFeature) {
            value++;
        }
        SensorManager sm2 = (SensorManager) context.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if ((sm2 != null && sm2.getDefaultSensor(Sensor.TYPE_LIGHT) != null ? 1 : 0) <= 0) {
            value++;
        }
        String stdout = execShell(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if (stdout == null) {
            value++;
        }
        return value > 3;
    }
}
