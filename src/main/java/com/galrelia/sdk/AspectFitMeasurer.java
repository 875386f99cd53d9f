/*
 * Computes, for a device size and a camera size, a rectangle that grows the device's aspect ratio
 * just enough to cover the camera frame and centres it on the camera, plus a distance score taken
 * from the same grown size. Both methods choose the covering size with the same cross-multiplied
 * ratio test, so they always agree on which side is matched to the camera.
 */
package com.galrelia.sdk;

import android.graphics.Rect;
import android.util.Log;

import com.welvinix.sdk.XpJni;

public final class AspectFitMeasurer extends PointPairMeasurer {

    // 按 device 的比例放大到覆盖 camera，并以 camera 为中心返回区域
    @Override
    public final Rect getBoundingRect(Size device, Size  camera) {

        Size finalSize;

        // Cross-multiplying compares device.width/device.height with camera.width/camera.height
        // without dividing; for device 1080x1920 and camera 1280x720, 1080*720 <= 1280*1920, so
        // the width is matched and the height becomes 1280*1920/1080 = 2275 after integer
        // division.
        if (device.width * camera.height <= camera.width * device.height) {
            finalSize = new Size(camera.width, camera.width * device.height / device.width);
        } else {
            finalSize = new Size(camera.height * device.width / device.height, camera.height);
        }

        Log.i("", XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + device
                + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + finalSize
                + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + camera);

        int layoutWidth = finalSize.width;
        int layoutHeight = finalSize.height;

        // Each margin is half the overflow, and negating it as left and top centres the rect on
        // the camera; in the example, (2275-720)/2 gives marginY 777, so top is -777 and bottom is
        // 1498.
        int marginX = (layoutWidth - camera.width) / 2;
        int marginY = (layoutHeight - camera.height) / 2;

        return new Rect(-marginX, -marginY, layoutWidth - marginX, layoutHeight - marginY);
    }

    @Override
    public final float getDistance(Size device, Size  camera) {

        int availableW = device.width;
        int availableH = device.height;

        // A zero or negative device side returns 0 before any division by width or height.
        if (availableW <= 0 || availableH <= 0) {
            return 0.0f;
        }
        Size finalSize;
        if (availableW * camera.height <= camera.width * availableH) {
            finalSize = new Size(camera.width, camera.width * availableH / availableW);
        } else {
            finalSize = new Size(camera.height * availableW / availableH, camera.height);
        }

        float scaleW = finalSize.width * 1.0f / availableW;
        // Only a factor above 1 is inverted and raised to the power 1.1, which pushes it below 1.
        if (scaleW > 1.0f) {
            scaleW = (float) Math.pow(1.0f / scaleW, 1.1);
        }

        // One side of finalSize equals the camera's, so one term is 1 and the other is at least 1;
        // scaleH is therefore at least 2 and scale at most 1/4.
        float scaleH = finalSize.width * 1.0f / camera.width + finalSize.height * 1.0f / camera.height;

        float scale = 1.0f / scaleH / scaleH;

        return scaleW * scale; // Combination of scaleW and scale
    }

}
