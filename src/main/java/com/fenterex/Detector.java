package com.fenterex;

import com.google.zxing.NotFoundException;

/**
 * Finds a Data Matrix symbol in a binarized image and samples its modules; the work is zxing's Data Matrix detector.
 */
public final class Detector {

    private final BitMatrix image;

    public Detector(BitMatrix image) {
        this.image = image;
    }

    /**
     * @return the sampled symbol and its four corners
     * @throws PreallocatedException if no symbol is found
     */
    public DetectorResult detect() throws PreallocatedException {
        try {
            com.google.zxing.common.DetectorResult found =
                    new com.google.zxing.datamatrix.detector.Detector(ZxingBridge.toZxing(image)).detect();
            return new DetectorResult(ZxingBridge.fromZxing(found.getBits()), ZxingBridge.fromZxing(found.getPoints()));
        } catch (NotFoundException e) {
            throw PreallocatedException.getInstance();
        }
    }
}
