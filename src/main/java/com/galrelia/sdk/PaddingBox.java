/*
 * Immutable box; the constructor order is left, width, height, top, and the width-plus-height sum
 * is computed once.
 */
package com.galrelia.sdk;

public final class PaddingBox {
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final int widthPlusHeight;

    public PaddingBox(int left, int width, int height, int top) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.widthPlusHeight = width + height;
    }
}
