/*
 * Scanning helpers for subclasses: fixed-size scratch arrays allocated once per instance, plus
 * static routines that nudge the count at the highest or lowest score and test whether four run
 * widths fall within a narrow proportion.
 */
package com.galrelia.sdk;

public abstract class PatternScanner extends OneDReader {

    public final int[] runCounts = new int[4];

    public final int[] fullRunCounts = new int[8];

    public final float[] weights = new float[4];

    public final float[] scores = new float[4];

    public final int[] oddWidths = new int[4];

    public final int[] evenWidths = new int[4];

    /**
     * Bumps target at the index of the largest score, and decrementWorstMatch mirrors it for the
     * smallest; ties keep the earliest index, e.g. {0.2, 0.9, 0.5, 0.9} picks 1. Source must be at
     * least as long as target.
     */
    public static void incrementBestMatch(int[] target, float[] source) {
        int i;

        int index = 0;
        float value = source[0];
        for (i = 1; i < target.length; ++i) {
            float other = source[i];
            if (other > value) {
                index = i;
                value = other;
            }
        }

        ++target[index];
    }

    public static void decrementWorstMatch(int[] target, float[] source) {
        int i;

        int index = 0;
        float value = source[0];
        for (i = 1; i < target.length; ++i) {
            float other = source[i];
            if (other < value) {
                index = i;
                value = other;
            }
        }

        --target[index];
    }

    /**
     * Example: {3,8,1,1} gives 11/13 ≈ 0.846, within range, and max 8 < 1×10 passes; {10,1,1,1}
     * has the same ratio but 10 < 10 fails.
     */
    public static boolean isFinderRatio(int[] counts) {
        int sum = counts[0] + counts[1];
        float ratio = ((float)sum) / ((float)(sum + counts[2] + counts[3]));
        if (ratio >= 0.7916667f && ratio <= 0.89285713f) {
            int min = 0x7FFFFFFF;
            int max = 0x80000000;

            for (int j = 0; j < counts.length; ++j) {
                int count = counts[j];

                if (max < count) {
                    max = count;
                }

                if (count < min) {
                    min = count;
                }
            }

            return max < min * 10;
        }

        return false;
    }
}
