/*
 * Runs one android.hardware.Camera through its life: start opens a device, prepare sets the
 * display rotation and a preview size chosen by the ResultSelector, and play attaches the
 * CameraSurface and starts the preview with its autofocus and light-sensor helpers. stop tears
 * those down and release frees the device. setListener and setSource must come first, because
 * prepare and play use them without a null check. Frames come one at a time: each setCallback
 * while previewing arms a single one-shot preview callback, which wraps the bytes in a YuvFrame
 * for the Callback2.
 */
package com.fenterex;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.decoder.StringDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera itself: open, set the preview size and angle, start and stop the preview, hand one preview frame to the
 * callback that asks for it, the torch. Called on the camera thread (BackgroundWorker) only.
 */
final class ProximityCallback {
    private final Context context;
    /**
     * Defaults stay unless setConfig replaces them before play, which passes this object to the
     * focus and light helpers.
     */
    private FocusModeProvider config = new FocusModeProvider();
    private ResultSelector listener;
    Camera camera;
    private Camera.CameraInfo cameraInfo;
    private ScanCandidate previewSize;
    /**
     * After prepare it is 0, 90, 180 or 270: the camera orientation and the screen degrees are
     * both multiples of 90, and the sum is taken modulo 360.
     */
    private int rotation = -1;
    private boolean previewing;
    private AutoFocusManager autoFocusManager;
    private ProximitySensorListener lightListener;
    private Callback2 callback;
    private CameraSurface surface;

    private final Camera.PreviewCallback frameCallback = new Camera.PreviewCallback() {
        @Override
        public final void onPreviewFrame(byte[] data, Camera camera) {
            // Read once into a local so that stop() clearing the field can't make it null between
            // the check and the call.
            Callback2 target = callback;
            if (target == null) {
                return;
            }
            try {
                target.onUpdate(new YuvFrame(data, previewSize.width, previewSize.height,
                        camera.getParameters().getPreviewFormat(), rotation));
            } catch (RuntimeException e) {
                // A failure while building or delivering the frame is logged and reported through
                // onComplete, so it does not escape the preview callback.
                Log.e("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                target.onComplete();
            }
        }
    };

    ProximityCallback(Context context) {
        this.context = context;
    }

    /** Opens the requested camera, else the first back camera, else the first one. */
    final void start() {
        int count = Camera.getNumberOfCameras();
        int id = config.requestedCameraId;
        // A negative requested id means no preference: take the first back-facing camera, or id 0
        // if none faces back.
        if (id < 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (id = 0; id < count; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break;
                }
            }
            if (id == count) {
                id = 0;
            }
        }
        // With no cameras, or a requested id at or past the count, camera stays null and the
        // exception below is thrown.
        camera = id < count ? Camera.open(id) : null;
        if (camera == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
    }

    /** Turns the preview with the screen and picks the preview size the view is best shown at. */
    final void prepare() {
        if (camera == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // The selector's index is taken as quarter turns, so 1 becomes 90 degrees.
        int degrees = listener.getIndex() * 90;
        // A front camera's image is mirrored, so its sum is negated: orientation 270 plus 90 gives
        // (360 - 0) % 360 = 0. A back camera with orientation 90 and 0 degrees gives 90.
        rotation = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (cameraInfo.orientation + degrees) % 360) % 360
                : (cameraInfo.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(rotation);
        Camera.Parameters parameters = camera.getParameters();
        ArrayList<ScanCandidate> sizes = new ArrayList<>();
        List<Camera.Size> supported = parameters.getSupportedPreviewSizes();
        if (supported != null) {
            for (Camera.Size size : supported) {
                sizes.add(new ScanCandidate(size.width, size.height));
            }
        }
        if (!sizes.isEmpty()) {
            // The flag tells the selector whether the preview is turned sideways (90 or 270
            // degrees).
            ScanCandidate best = listener.select(sizes, rotation % 180 != 0);
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        // Read back from the camera, so previewSize is also set when no sizes were listed and the
        // default size stays.
        Camera.Size actual = camera.getParameters().getPreviewSize();
        previewSize = new ScanCandidate(actual.width, actual.height);
    }

    final void play() throws IOException {
        // Guarded so a second play while previewing doesn't start a second set of helpers.
        if (camera != null && !previewing) {
            surface.setPreview(camera);
            camera.startPreview();
            previewing = true;
            // Fresh helpers on each play, since stop() sets them to null.
            autoFocusManager = new AutoFocusManager(camera, config);
            lightListener = new ProximitySensorListener(context, this, config);
            lightListener.start();
        }
    }

    final void stop() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (lightListener != null) {
            lightListener.stop();
            lightListener = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            // A frame already requested before stop is then dropped by frameCallback's null check.
            callback = null;
            previewing = false;
        }
    }

    final void release() {
        if (camera != null) {
            camera.release();
            // After release, start must run again, because prepare throws while camera is null.
            camera = null;
        }
    }

    /** Hands the next preview frame to the callback (once). */
    final void setCallback(Callback2 frameTarget) {
        callback = frameTarget;
        // Armed only while previewing: a target set before play is stored but gets no frame until
        // setCallback is called again.
        if (camera != null && previewing && frameTarget != null) {
            camera.setOneShotPreviewCallback(frameCallback);
        }
    }

    /** The torch. */
    final void setMuted(boolean on) {
        if (camera != null && previewing) {
            // Autofocus is paused around the parameter change and then resumed.
            if (autoFocusManager != null) {
                autoFocusManager.stop();
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
            camera.setParameters(parameters);
            if (autoFocusManager != null) {
                autoFocusManager.start();
            }
        }
    }

    final void setSource(CameraSurface surface) {
        this.surface = surface;
    }

    /** The preview size as the screen shows it (turned where the camera is), null until prepared. */
    final ScanCandidate getStatus() {
        if (previewSize == null) {
            return null;
        }
        // rotate() is applied only when the display rotation is 90 or 270 degrees.
        return rotation % 180 != 0 ? previewSize.rotate() : previewSize;
    }

    final void setListener(ResultSelector listener) {
        this.listener = listener;
    }

    final void setConfig(FocusModeProvider config) {
        this.config = config;
    }
}
