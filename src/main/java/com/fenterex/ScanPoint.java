/*
 * Immutable float point with helpers for Euclidean distance and for putting three points into a
 * fixed corner order. orderPatterns finds the point opposite the longest side and uses the sign of
 * crossProductZ to decide which of the other two comes first.
 */
package com.fenterex;

import com.decoder.StringDecoder;

public class ScanPoint {

    /**
     * For (0,0) and (3,4): dx=-3 and dy=-4, 9+16=25, so the result is 5.
     */
    public static float distance(ScanPoint pointA, ScanPoint pointB) {
        float dx = pointA.x - pointB.x;
        float dy = pointA.y - pointB.y;
        return (float) Math.sqrt((double) (dx * dx + dy * dy));
    }

    public static void orderPatterns(ScanPoint[] points) {
        float zeroOneDistance = distance(points[0], points[1]);
        float oneTwoDistance = distance(points[1], points[2]);
        float zeroTwoDistance = distance(points[0], points[2]);
        ScanPoint pointA;
        ScanPoint pointB;
        ScanPoint pointC;
        // Ties go to the earlier branch, so when the 1-2 side equals another longest side,
        // points[0] is taken as the corner.
        if (oneTwoDistance >= zeroOneDistance && oneTwoDistance >= zeroTwoDistance) {
            pointA = points[0];
            pointB = points[1];
            pointC = points[2];
        } else if (zeroTwoDistance >= oneTwoDistance && zeroTwoDistance >= zeroOneDistance) {
            pointA = points[1];
            pointB = points[0];
            pointC = points[2];
        } else {
            pointA = points[2];
            pointB = points[0];
            pointC = points[1];
        }
        // pointA is the corner opposite the longest side
        if (crossProductZ(pointB, pointA, pointC) < 0.0f) {
            ScanPoint temp = pointB;
            pointB = pointC;
            pointC = temp;
        }
        points[0] = pointB;
        points[1] = pointA;
        points[2] = pointC;
    }

    private static float crossProductZ(ScanPoint pointA, ScanPoint pointB,
                                       ScanPoint pointC) {
        float bX = pointB.x;
        float bY = pointB.y;
        // Z component of the cross product of C-B and A-B; its sign gives the turn direction, and
        // it is zero for collinear points.
        return ((pointC.x - bX) * (pointA.y - bY)) - ((pointC.y - bY) * (pointA.x - bX));
    }


    private final float x;
    private final float y;

    public ScanPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ScanPoint) {
            ScanPoint point = (ScanPoint) other;
            return this.x == point.x && this.y == point.y;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (31 * Float.floatToIntBits(this.x)) + Float.floatToIntBits(this.y);
    }

    @Override
    public final String toString() {
        return StringDecoder.decode(new byte[]{-79}, new byte[]{-96, 103}) + this.x + "," + this.y + ")";
    }
}
