/*
 * Pairs an int code with a viewfinder Size and hands preview-size choice and placement to a
 * PointPairMeasurer, an AspectFitCropper by default. The desired size is rotated on request before
 * the measurer chooses among candidate sizes.
 */
package com.galrelia.sdk;

import android.graphics.Rect;

import java.util.List;

public final class TaggedValue {

    public final int code;
    public final Size payload;
    /**
     * Public and mutable, so callers may swap the measurer after construction.
     */
    public PointPairMeasurer extra = new AspectFitCropper();

    public TaggedValue(int code, Size payload) {
        this.code = code;
        this.payload = payload;
    }

    // The viewfinder size, turned as the camera sees it.
    public final Size getDesiredPreviewSize(boolean rotate) {
        return payload == null ? null : rotate ? payload.rotate() : payload;
    }

    public final Size getBestPreviewSize(List<Size> sizes, boolean rotated) {
        // A null payload passes null as the desired size to the measurer.
        return extra.getBestPreviewSize(sizes, getDesiredPreviewSize(rotated));
    }

    // Where the preview lies in the viewfinder.
    public final Rect scalePreview(Size previewSize) {
        return extra.getBoundingRect(previewSize, payload);
    }
}
