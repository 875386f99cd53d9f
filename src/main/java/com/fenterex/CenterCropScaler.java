package com.fenterex;

import android.graphics.Rect;
import android.util.Log;

import com.stringcodec.StringDecoder;

public final class CenterCropScaler extends ResultDecoder {

    @Override
    public final Rect computeRect(ScanCandidate input, ScanCandidate output) {
        int inputRatio = input.width * output.height;
        int outputRatio = output.width * input.height;
        ScanCandidate mapped;
        if (inputRatio >= outputRatio) {
            mapped = new ScanCandidate(output.width, outputRatio / input.width);
        } else {
            mapped = new ScanCandidate(inputRatio / input.height, output.height);
        }
        Log.i("", StringDecoder.decode(new byte[]{}, new byte[]{}) + input + StringDecoder.decode(new byte[]{}, new byte[]{}) + mapped + StringDecoder.decode(new byte[]{}, new byte[]{}) + output);
        int dx = (mapped.width - output.width) / 2;
        int dy = (mapped.height - output.height) / 2;
        return new Rect(-dx, -dy, mapped.width - dx, mapped.height - dy);
    }

    @Override
    protected final float computeScale(ScanCandidate input, ScanCandidate output) {
        int w1 = input.width;
        int h1 = input.height;
        if (w1 <= 0 || h1 <= 0) {
            return 0;
        }
        int inputRatio = w1 * output.height;
        int outputRatio = output.width * h1;
        ScanCandidate mapped;
        if (inputRatio >= outputRatio) {
            mapped = new ScanCandidate(output.width, outputRatio / w1);
        } else {
            mapped = new ScanCandidate(inputRatio / h1, output.height);
        }
        // Penalise upscaling more than downscaling
        float zoom = mapped.width * 1f / w1;
        zoom = (float) (zoom > 1f ? Math.pow(1f / zoom, 1.1) : zoom);
        float scaleX = output.width * 1f / mapped.width;
        float scale = output.height * 1f / mapped.height * scaleX;
        return 1f / scale / scale / scale * zoom;
    }
}
