/*
 * Keeps a SurfaceHolder and hands it to a Camera as the display for its preview.
 */
package com.fenterex;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The surface the camera draws its preview on.
 */
public final class CameraSurface {
    private final SurfaceHolder holder;

    public CameraSurface(SurfaceHolder holder) {
        this.holder = holder;
    }

    final void setPreview(Camera camera) throws IOException {
        // setPreviewDisplay throws IOException when the surface can't be used, and this method
        // passes it on to the caller.
        camera.setPreviewDisplay(holder);
    }
}
