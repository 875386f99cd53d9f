/*
 * Wraps one preview destination for the legacy Camera API, either a SurfaceHolder or a
 * SurfaceTexture, and attaches it to a camera.
 */
package com.galrelia.sdk;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.welvinix.sdk.XpJni;

import java.io.IOException;

public final class PreviewTarget {

    public SurfaceHolder holder;
    public SurfaceTexture texture;

    public PreviewTarget(SurfaceTexture surfaceTexture) {
        // Each constructor rejects null with IllegalArgumentException, so an object built through
        // a constructor has exactly one non-null destination.
        if (surfaceTexture == null) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        this.texture = surfaceTexture;
    }

    public PreviewTarget(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        this.holder = surfaceHolder;
    }

    public final void applyToCamera(Camera camera) throws IOException {

        // The holder wins when set and the texture is used otherwise; an IOException from the
        // camera passes up to the caller.
        if (holder != null) {
            camera.setPreviewDisplay(holder);
        } else {
            camera.setPreviewTexture(texture);
        }
    }
}
