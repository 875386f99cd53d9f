package com.fenterex;

/**
 * What a detector finds: the symbol sampled into a module grid, and the points it was located by.
 */
public class DetectorResult {

    private final BitMatrix bits;
    private final ScanPoint[] points;

    public DetectorResult(BitMatrix bits, ScanPoint[] points) {
        this.bits = bits;
        this.points = points;
    }

    public final BitMatrix getBits() {
        return bits;
    }

    public final ScanPoint[] getPoints() {
        return points;
    }
}
