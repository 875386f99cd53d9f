/*
 * Immutable width and height pair with value equality.
 */
package com.galrelia.sdk;

/**
 * 宽高（像素），预览、画布和容器的尺寸
 */
public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Swaps the sides for a quarter turn: 1920x1080 becomes 1080x1920.
     */
    public final Size rotate() {
        return new Size(height, width);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public final int hashCode() {
        // Matches equals, since equal sizes hash alike; a 4x3 size hashes to 4*31+3 = 127.
        return width * 31 + height;
    }
}
