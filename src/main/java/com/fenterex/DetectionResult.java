package com.fenterex;

import java.util.ArrayList;

/**
 * What QrCodeDetector finds: the binarized image it searched, and for each symbol found its eight corner points.
 */
public final class DetectionResult {

    private final BitMatrix bits;
    private final ArrayList points;

    public DetectionResult(BitMatrix bits, ArrayList points) {
        this.bits = bits;
        this.points = points;
    }

    public BitMatrix getBits() {
        return bits;
    }

    /**
     * @return one ScanPoint[8] per symbol found
     */
    public ArrayList getPoints() {
        return points;
    }
}
