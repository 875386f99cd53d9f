package com.fenterex;

/**
 * The centre of a QR code's alignment pattern, with the module size it was estimated at.
 */
public final class AlignmentPatternResult extends ScanPoint {

    private final float estimatedModuleSize;

    AlignmentPatternResult(float x, float y, float estimatedModuleSize) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
    }

    /**
     * @return true if a centre found at (j, i) with the given module size is this one again
     */
    boolean aboutEquals(float moduleSize, float i, float j) {
        if (Math.abs(i - getY()) <= moduleSize && Math.abs(j - getX()) <= moduleSize) {
            float moduleSizeDiff = Math.abs(moduleSize - estimatedModuleSize);
            return moduleSizeDiff <= 1.0f || moduleSizeDiff <= estimatedModuleSize;
        }
        return false;
    }

    /**
     * @return the average of this centre and the one found again at (j, i)
     */
    AlignmentPatternResult combineEstimate(float i, float j, float newModuleSize) {
        return new AlignmentPatternResult((getX() + j) / 2.0f, (getY() + i) / 2.0f,
                (estimatedModuleSize + newModuleSize) / 2.0f);
    }
}
