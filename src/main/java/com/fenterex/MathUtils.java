package com.fenterex;

public final class MathUtils {


    public static float distance(int aX, int aY, int bX, int bY) {
        int xDiff = aX - bX;
        int yDiff = aY - bY;
        return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }


    public static int round(float value) {
        return (int) (value + (value < 0.0f ? -0.5f : 0.5f));
    }


    public static int sum(int[] array) {
        int total = 0;
        for (int b : array) {
            total += b;
        }
        return total;
    }
}
