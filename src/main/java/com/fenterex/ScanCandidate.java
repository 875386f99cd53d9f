package com.fenterex;

/**
 * A width and height in pixels: a preview size the camera offers, the container or the surface.
 */
public final class ScanCandidate {
    public final int width;
    public final int height;

    public ScanCandidate(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final ScanCandidate rotate() {
        return new ScanCandidate(height, width);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof ScanCandidate && ((ScanCandidate) o).width == width && ((ScanCandidate) o).height == height;
    }

    @Override
    public final int hashCode() {
        return width * 31 + height;
    }

    @Override
    public final String toString() {
        return width + "x" + height;
    }
}
