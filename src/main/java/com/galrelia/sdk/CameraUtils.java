/*
 * Picks a camera index for the legacy android.hardware.Camera API. A non-negative request is
 * accepted only if that index exists, and a negative request looks for the first back-facing
 * camera. With no cameras at all, it logs a warning and returns -1.
 */
package com.galrelia.sdk;

import android.hardware.Camera;
import android.util.Log;

import com.welvinix.sdk.XpJni;

public abstract class CameraUtils {
    public static int findCameraIndex(int i) {
        int cameraCount = Camera.getNumberOfCameras();
        // With no cameras, -1 is returned whatever was asked for.
        if (cameraCount == 0) {
            Log.w("", XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            return -1;
        } else {
            //0 后置 1 前置
            boolean specifyCamera = i >= 0;
            // A negative request scans the cameras in order and stops at the first back-facing
            // one. For example, with two cameras where camera 1 faces back, i ends at 1.
            if (!specifyCamera) {
                for (i = 0; i < cameraCount; i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        break;
                    }
                }
            }

            // A specific index that exists, or a back camera that was found, is returned. A
            // specific index that does not exist gives -1, for example i=5 with two cameras. A
            // scan that finds no back camera leaves i equal to cameraCount and falls back to 0.
            if (i < cameraCount) {
                return i;
            } else if (specifyCamera) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
