/*
 * Turns each camera preview frame into a YuvFrame and sends it as message 10 to the
 * WorkerThreadController reached through the DelayedNotifier. The frame uses the size in session
 * and the rotation from CameraReader. Both session and reporter are assigned from outside; until
 * both are set, frames are dropped. When data is missing or setup is incomplete, notifyHandler is
 * called if a notifier exists.
 */
package com.galrelia.sdk;

import android.hardware.Camera;
import android.util.Log;

import com.welvinix.sdk.XpJni;

/**
 * 预览帧回调处理器
 *
 */
public final class PreviewCallbackHandler implements Camera.PreviewCallback {
    public Size session;
    public DelayedNotifier reporter;
    public final CameraReader config;

    public PreviewCallbackHandler(CameraReader _config) {
        this.config = _config;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera _camera) {
        // Both fields are read once into locals so that a concurrent reassignment cannot change
        // them partway through a frame.
        Size size = this.session;
        DelayedNotifier callback = this.reporter;
        if (size != null && callback != null) {
            try {
                if (data == null) {
                    throw new NullPointerException(
                            XpJni.oOoOo00Oo0Oo(
                                    new byte[] {},
                                    new byte[] {}
                            )
                    );
                }

                // The format is read from the live camera on each frame, so a parameter change
                // applies from the next frame on.
                final int format = _camera.getParameters().getPreviewFormat();
                final YuvFrame frame = new YuvFrame(data, size.width, size.height, format, this.config.cameraRotation);
                // Checking running and sending under the worker's lock means nothing is queued
                // once running has been cleared under that lock. Frames that arrive while stopped
                // are dropped silently.
                synchronized (callback.owner.lock) {
                    WorkerThreadController camera = callback.owner;
                    if (camera.running) {
                        camera.handler.obtainMessage(10, frame).sendToTarget();
                    }
                }
            } catch (RuntimeException exception) {
                // Catches the null-data case thrown above as well as runtime errors from the
                // camera parameters, logs them and calls notifyHandler.
                Log.e(
                        "",
                        XpJni.oOoOo00Oo0Oo(
                                new byte[] {},
                                new byte[] {}
                        ),
                        exception
                );
                callback.notifyHandler();
            }
        } else {
            Log.d(
                    "",
                    XpJni.oOoOo00Oo0Oo(
                            new byte[] {},
                            new byte[] {}
                    )
            );
            if (callback != null) {
                new Exception(
                        XpJni.oOoOo00Oo0Oo(
                                new byte[] {},
                                new byte[] {}
                        )
                );
                callback.notifyHandler();
            }
        }
    }
}
