package com.fenterex;

import android.graphics.Rect;

/**
 * How a camera preview size is fitted to the view that shows it: how well a size suits the view, and where in the view
 * the preview lands.
 */
public abstract class ResultDecoder {

    protected abstract float computeScale(ScanCandidate size, ScanCandidate desired);

    public abstract Rect computeRect(ScanCandidate previewSize, ScanCandidate viewfinderSize);
}
