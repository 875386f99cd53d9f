package com.fenterex;

/**
 * A two-dimensional array of bits, packed 32 to an int, row after row. get(x, y) is column x of row y; a set bit is a
 * black module.
 */
public final class BitMatrix implements Cloneable {

    private final int width;
    private final int height;
    private final int rowSize;
    private final int[] bits;

    public BitMatrix(int width, int height) {
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException();
        }
        this.width = width;
        this.height = height;
        this.rowSize = (width + 31) / 32;
        this.bits = new int[rowSize * height];
    }

    private BitMatrix(int width, int height, int rowSize, int[] bits) {
        this.width = width;
        this.height = height;
        this.rowSize = rowSize;
        this.bits = bits;
    }

    public final boolean get(int x, int y) {
        return ((bits[y * rowSize + x / 32] >>> (x & 0x1f)) & 1) != 0;
    }

    public final void set(int x, int y) {
        bits[y * rowSize + x / 32] |= 1 << (x & 0x1f);
    }

    public final void flip(int x, int y) {
        bits[y * rowSize + x / 32] ^= 1 << (x & 0x1f);
    }

    /**
     * Sets every bit of the rectangle whose top left corner is (left, top).
     */
    public final void setRegion(int left, int top, int width, int height) {
        if (top < 0 || left < 0 || height < 1 || width < 1) {
            throw new IllegalArgumentException();
        }
        int right = left + width;
        int bottom = top + height;
        if (bottom > this.height || right > this.width) {
            throw new IllegalArgumentException();
        }
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                set(x, y);
            }
        }
    }

    /**
     * Turns the matrix half a turn in place: each bit moves to its mirror image through the centre.
     */
    public final void mirror() {
        int last = width * height - 1;
        for (int i = 0, j = last; i < j; i++, j--) {
            int x1 = i % width;
            int y1 = i / width;
            int x2 = j % width;
            int y2 = j / width;
            boolean first = get(x1, y1);
            if (first != get(x2, y2)) {
                flip(x1, y1);
                flip(x2, y2);
            }
        }
    }

    /**
     * @return {x, y} of the first set bit, in row order, or null if no bit is set
     */
    public final int[] getTopLeftOnBit() {
        int offset = 0;
        while (offset < bits.length && bits[offset] == 0) {
            offset++;
        }
        if (offset == bits.length) {
            return null;
        }
        int y = offset / rowSize;
        int x = (offset % rowSize) * 32 + Integer.numberOfTrailingZeros(bits[offset]);
        return new int[]{x, y};
    }

    /**
     * @return {x, y} of the last set bit, in row order, or null if no bit is set
     */
    public final int[] getBottomRightOnBit() {
        int offset = bits.length - 1;
        while (offset >= 0 && bits[offset] == 0) {
            offset--;
        }
        if (offset < 0) {
            return null;
        }
        int y = offset / rowSize;
        int x = (offset % rowSize) * 32 + 31 - Integer.numberOfLeadingZeros(bits[offset]);
        return new int[]{x, y};
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    @Override
    public final BitMatrix clone() {
        return new BitMatrix(width, height, rowSize, bits.clone());
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(height * (width + 1));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                result.append(get(x, y) ? 'X' : '.');
            }
            result.append('\n');
        }
        return result.toString();
    }
}
