package com.fenterex;

/**
 * Tells that a QR code was read as its mirror image (QrDecoder2 sets it as the ImageAsset's tag).
 */
final class DecodeTag {

    /**
     * Swaps the bottom left and top right points, which a mirrored reading found the wrong way round.
     */
    void applyMirroredCorrection(ScanPoint[] points) {
        if (points == null || points.length < 3) {
            return;
        }
        ScanPoint bottomLeft = points[0];
        points[0] = points[2];
        points[2] = bottomLeft;
    }
}
