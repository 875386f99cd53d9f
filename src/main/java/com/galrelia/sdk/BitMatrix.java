package com.galrelia.sdk;

/**
 * A two-dimensional array of bits, one per pixel or module; set means black. Each row takes rowSize ints.
 */
public final class BitMatrix {
    public final int width;
    public final int height;
    public final int rowSize;
    public final int[] bits;

    public BitMatrix(int width, int height) {
        this.width = width;
        this.height = height;
        this.rowSize = (width + 31) / 32;
        this.bits = new int[this.rowSize * height];
    }

    public final boolean get(int x, int y) {
        return ((this.bits[y * this.rowSize + x / 32] >>> (x & 31)) & 1) != 0;
    }

    public final void set(int x, int y) {
        this.bits[y * this.rowSize + x / 32] |= 1 << (x & 31);
    }

    // Sets the width x height block whose top left module is (left, top)
    public final void setRegion(int left, int top, int width, int height) {
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                set(x, y);
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(this.height * (this.width + 1) * 2);
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                result.append(get(x, y) ? "X " : "  ");
            }
            result.append('\n');
        }
        return result.toString();
    }
}
