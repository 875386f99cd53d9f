package com.galrelia.sdk;

/**
 * A point of interest in an image, such as a guard or finder pattern of a barcode.
 */
public class Vertex {
    public final float coordX;
    public final float coordY;

    public Vertex(float x, float y) {
        this.coordX = x;
        this.coordY = y;
    }
}
