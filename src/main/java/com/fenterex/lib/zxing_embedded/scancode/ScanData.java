package com.fenterex.lib.zxing_embedded.scancode;

import android.graphics.Bitmap;

import com.fenterex.BarcodeFormat;
import com.fenterex.ResourceEntry;
import com.fenterex.ResultMetadataType;
import com.fenterex.YuvFrame;

import java.util.Map;

/**
 * A code read from a preview frame: the reader's result and the frame it was read from.
 */
public class ScanData {
    private final ResourceEntry result;
    private final YuvFrame frame;

    public ScanData(ResourceEntry result, YuvFrame frame) {
        this.result = result;
        this.frame = frame;
    }

    public final ResourceEntry getResult() {
        return result;
    }

    /** The framed part of the preview frame, at half size. */
    public final Bitmap getBitmap() {
        return frame.toBitmap();
    }

    public final String getText() {
        return result.getText();
    }

    public final byte[] getRawBytes() {
        return result.getRawBytes();
    }

    public final BarcodeFormat getBarcodeFormat() {
        return result.getFormat();
    }

    public final Map<ResultMetadataType, Object> getResultMetadata() {
        return result.getResultMetadata();
    }

    @Override
    public final String toString() {
        return result.getText();
    }
}
