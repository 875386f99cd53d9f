/*
 * sum wraps on int overflow and throws on a null array. round moves halves away from zero, so -2.5
 * gives -3 and 2.5 gives 3.
 */
package com.galrelia.sdk;

public abstract class MathUtils {
    public static int sum(int[] array) {
        int sum = 0;
        for (int value : array) {
            sum += value;
        }
        return sum;
    }

    public static int round(float d) {
        return (int) (d < 0.0f ? d - 0.5f : d + 0.5f);
    }
}
