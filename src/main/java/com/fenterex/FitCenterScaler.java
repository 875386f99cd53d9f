/*
 * Scales a size so that it covers a target size while keeping its aspect ratio. computeRect uses
 * this to place the preview centered over the viewfinder, and computeScale uses it to score how
 * well a candidate size fits.
 */
package com.fenterex;

import android.graphics.Rect;
import android.util.Log;

import com.codec.StringDecoder;

public final class FitCenterScaler extends ResultDecoder {
    @Override
    public final Rect computeRect(ScanCandidate previewSize, ScanCandidate viewfinderSize) {
        int viewWidth = viewfinderSize.width;
        int viewHeight = viewfinderSize.height;
        int previewWidth = previewSize.width;
        int previewHeight = previewSize.height;
        // The side that fits tighter is matched exactly and the other overflows; a 640x480 preview
        // in a 1080x1920 view becomes 2560x1920.
        ScanCandidate scaled = (previewWidth * viewHeight <= viewWidth * previewHeight ? new ScanCandidate(viewWidth, (viewWidth * previewHeight) / previewWidth) : new ScanCandidate((viewHeight * previewWidth) / previewHeight, viewHeight));
        String tag = "";
        Log.i(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + previewSize + StringDecoder.decode(new byte[]{}, new byte[]{}) + scaled + StringDecoder.decode(new byte[]{}, new byte[]{}) + viewfinderSize);
        int dx = (scaled.width - viewfinderSize.width) / 2;
        int dy = (scaled.height - viewfinderSize.height) / 2;
        // Negative offsets center the overflow, giving Rect(-740, 0, 1820, 1920) for the example
        // above.
        return new Rect(-dx, -dy, scaled.width - dx, scaled.height - dy);
    }

    @Override
    protected final float computeScale(ScanCandidate size, ScanCandidate desired) {
        ScanCandidate scaled;
        if (size.width <= 0 || size.height <= 0) {
            return 0.0f;
        }
        int desiredWidth = desired.width;
        int desiredHeight = desired.height;
        int width = size.width;
        int height = size.height;
        if (width * desiredHeight <= desiredWidth * height) {
            scaled = new ScanCandidate(desiredWidth, (desiredWidth * height) / width);
        } else {
            scaled = new ScanCandidate((desiredHeight * width) / height, desiredHeight);
        }
        // Upscaling beyond the candidate's own width is penalized by raising the inverse ratio to
        // the power 1.1.
        float scaleScore = (scaled.width * 1.0f) / size.width;
        if (scaleScore > 1.0f) {
            scaleScore = (float) Math.pow(1.0f / scaleScore, 1.1);
        }
        float overfit = ((scaled.width * 1.0f) / desired.width) + ((scaled.height * 1.0f) / desired.height);
        // The overfit sum is 2 for a matching aspect ratio, so an exact fit at scale 1 scores
        // 0.25, and more cropping scores lower.
        return (1.0f / overfit) / overfit * scaleScore;
    }
}
