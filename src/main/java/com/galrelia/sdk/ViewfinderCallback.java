/*
 * Listener whose onFinish copies the framing rectangles from the viewfinder's CameraPreview into
 * the viewfinder and redraws it; the other four callbacks do nothing.
 */
package com.galrelia.sdk;

import android.graphics.Rect;

import com.galrelia.sdk.zxing_embedded.scancode.CameraPreview;
import com.galrelia.sdk.zxing_embedded.scancode.ViewfinderView;

public final class ViewfinderCallback implements SwListener {

    public final ViewfinderView viewfinder;

    public ViewfinderCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public final void onOpen() {
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void onFinish() {
        ViewfinderView viewfinder = this.viewfinder;
        CameraPreview preview = viewfinder.cameraPreview;
        if (preview != null) {
            Rect framingRect = preview.getFramingRect();
            Rect previewFramingRect = viewfinder.cameraPreview.getPreviewFramingRect();
            // Both rectangles are replaced together only when both exist, so the viewfinder never
            // pairs a new rect with a stale one.
            if (framingRect != null && previewFramingRect != null) {
                viewfinder.framingRect = framingRect;
                this.viewfinder.previewFramingRect = previewFramingRect;
            }
        }
        // Runs even without a preview or rects, so the viewfinder redraws with whatever rects it
        // already holds.
        this.viewfinder.invalidate();
    }

    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onReady() {
    }

}
