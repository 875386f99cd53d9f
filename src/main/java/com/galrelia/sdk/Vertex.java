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

    public static float distance(Vertex a, Vertex b) {
        float dx = a.coordX - b.coordX;
        float dy = a.coordY - b.coordY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
