package com.galrelia.sdk;

/**
 * What the QR detector finds: the symbol sampled into a module grid, and the points it was located by.
 */
public final class DetectorResult {
    public final BitMatrix bits;
    public final Vertex[] points;

    public DetectorResult(BitMatrix bits, Vertex[] points) {
        this.bits = bits;
        this.points = points;
    }
}
