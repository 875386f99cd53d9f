package com.galrelia.sdk;

/**
 * A QR alignment pattern found in the image: its centre and the module size estimated from it.
 */
public final class SizedPoint extends Vertex {
    public final float estimatedModuleSize;

    public SizedPoint(float x, float y, float estimatedModuleSize) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
    }

    // Whether a centre found at row i, column j with the given module size is this same pattern
    public final boolean aboutEquals(float moduleSize, float i, float j) {
        if (Math.abs(i - this.coordY) <= moduleSize && Math.abs(j - this.coordX) <= moduleSize) {
            float moduleSizeDiff = Math.abs(moduleSize - this.estimatedModuleSize);
            return moduleSizeDiff <= 1.0f || moduleSizeDiff <= this.estimatedModuleSize;
        }
        return false;
    }

    public final SizedPoint combineEstimate(float i, float j, float newModuleSize) {
        return new SizedPoint((this.coordX + j) / 2.0f, (this.coordY + i) / 2.0f, (this.estimatedModuleSize + newModuleSize) / 2.0f);
    }
}
