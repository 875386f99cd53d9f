package com.fenterex;

/**
 * The three finder patterns of a QR code, in the order ScanPoint.orderPatterns gives: bottom left, top left, top right.
 */
public final class FinderPatternInfo {

    private final WeightedPoint bottomLeft;
    private final WeightedPoint topLeft;
    private final WeightedPoint topRight;

    FinderPatternInfo(WeightedPoint[] patternCenters) {
        this.bottomLeft = patternCenters[0];
        this.topLeft = patternCenters[1];
        this.topRight = patternCenters[2];
    }

    public WeightedPoint getBottomLeft() {
        return bottomLeft;
    }

    public WeightedPoint getTopLeft() {
        return topLeft;
    }

    public WeightedPoint getTopRight() {
        return topRight;
    }
}
