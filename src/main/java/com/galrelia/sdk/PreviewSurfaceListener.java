/*
 * Keeps CameraPreview's surface size in step with its TextureView. Both availability and size
 * changes store the new size and call refreshPreview.
 */
package com.galrelia.sdk;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.galrelia.sdk.zxing_embedded.scancode.CameraPreview;

/**
 * 预览 surface 纹理状态监听
 *
 */
public final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    public final CameraPreview preview;

    public PreviewSurfaceListener(CameraPreview _preview) {
        this.preview = _preview;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture _st, int width, int height) {
        // First availability goes down the same path as a size change, so the size is always
        // stored in one place.
        onSurfaceTextureSizeChanged(_st, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture _st, int width, int height) {
        CameraPreview preview = this.preview;
        preview.surfaceSize = new Size(width, height);
        preview.refreshPreview();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture _st) {
        // Returning false tells TextureView not to release the SurfaceTexture itself; releasing it
        // is left to the listener's owner.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
