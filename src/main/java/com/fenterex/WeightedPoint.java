package com.fenterex;

/**
 * The centre of one of a QR code's three finder patterns.
 */
public final class WeightedPoint extends ScanPoint {

    WeightedPoint(float x, float y) {
        super(x, y);
    }
}
