/*
 * Wraps the camera. open picks the camera for options.rotation, prepare sets the display rotation
 * and the preview size, and startPreview and stopPreview run the preview together with autofocus
 * and the light sensor. requestPreviewFrame hands one frame at a time to PreviewCallbackHandler,
 * and setEnabled switches the torch. The order the code needs is open, prepare (which needs
 * displayConfig set), setPreviewDisplay, startPreview, repeated frame requests, stopPreview and
 * close.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.hardware.Camera;

import com.welvinix.sdk.XpJni;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机本体：打开、配置预览尺寸与角度、开始/停止预览、按需取一帧、补光灯。只在相机线程（BackgroundHandler）上调用。
 */
public final class CameraReader {
    public final Context context;
    public CameraParams options = new CameraParams();
    /**
     * Must be set before prepare, which reads its code and its best-size choice without a null
     * check.
     */
    public TaggedValue displayConfig;
    public Camera camera;
    public Camera.CameraInfo cameraInfo;
    public Size previewSize;
    /**
     * Stays -1 until prepare computes it.
     */
    public int cameraRotation = -1;
    public boolean previewing;
    public AutoFocusManager autoFocusManager;
    public ProximitySensorListener ambientLight;
    public final PreviewCallbackHandler previewCallback = new PreviewCallbackHandler(this);

    public CameraReader(Context context) {
        this.context = context;
    }

    public final void open() {
        int cameraId = CameraUtils.findCameraIndex(options.rotation);
        // -1 means CameraUtils found no matching camera; the camera is then null and open throws.
        camera = cameraId == -1 ? null : Camera.open(cameraId);
        if (camera == null) {
            throw new RuntimeException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
    }

    public final void prepare() {
        if (camera == null) {
            throw new RuntimeException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        // code counts quarter turns of the display; e.g. code 1 gives 90 degrees.
        int degrees = displayConfig.code * 90;
        // Front cameras are mirrored, so the sum is reversed. E.g. a front camera with orientation
        // 270 and display 90: (270 + 90) % 360 = 0, 360 - 0 = 360, % 360 = 0. A back camera with
        // orientation 90 and display 0: (90 - 0 + 360) % 360 = 90.
        cameraRotation = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (cameraInfo.orientation + degrees) % 360) % 360
                : (cameraInfo.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(cameraRotation);

        Camera.Parameters parameters = camera.getParameters();
        List<Size> sizes = new ArrayList<>();
        List<Camera.Size> supported = parameters.getSupportedPreviewSizes();
        // If the camera lists no sizes, its current preview size is the only candidate; if that is
        // also null, the list stays empty and no size is set.
        if (supported == null) {
            Camera.Size current = parameters.getPreviewSize();
            if (current != null) {
                sizes.add(new Size(current.width, current.height));
            }
        } else {
            for (Camera.Size size : supported) {
                sizes.add(new Size(size.width, size.height));
            }
        }
        Size best = sizes.isEmpty() ? null : displayConfig.getBestPreviewSize(sizes, isRotated());
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        // The size is read back after setParameters so previewSize matches what the camera really
        // uses; the frame callback gets the same size to interpret frames.
        Camera.Size actual = camera.getParameters().getPreviewSize();
        previewSize = actual == null ? best : new Size(actual.width, actual.height);
        previewCallback.session = previewSize;
    }

    public final boolean isRotated() {
        // 90 or 270 degrees gives true, meaning the preview is sideways to the display.
        return cameraRotation % 180 != 0;
    }

    public final void setPreviewDisplay(PreviewTarget target) throws IOException {
        target.applyToCamera(camera);
    }

    public final void startPreview() {
        // A repeated call while previewing does nothing, so the focus and light managers are
        // created once per start.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            autoFocusManager = new AutoFocusManager(camera, options);
            ambientLight = new ProximitySensorListener(context, this, options);
        }
    }

    public final void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        ambientLight = null;
        if (camera != null && previewing) {
            camera.stopPreview();
            // The reporter is cleared so a pending one-shot frame is not delivered after the
            // preview stops.
            previewCallback.reporter = null;
            previewing = false;
        }
    }

    public final void close() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public final void requestPreviewFrame(DelayedNotifier notifier) {
        if (camera != null && previewing) {
            // The callback is one-shot, so each frame needs a new request; the notifier is stored
            // for that single frame.
            previewCallback.reporter = notifier;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The torch. */
    public final void setEnabled(boolean on) {
        // The torch is changed only while previewing; otherwise the call is ignored.
        if (camera != null && previewing) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) : XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            camera.setParameters(parameters);
        }
    }
}
