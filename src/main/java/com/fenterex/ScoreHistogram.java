/*
 * Gives Reader subclasses count and score arrays that are allocated once per instance and returned
 * by reference, so changes persist between calls. Static helpers nudge one count up or down and
 * test whether four counts are balanced; they work only on the arrays passed in.
 */
package com.fenterex;

public abstract class ScoreHistogram extends Reader {
    protected ScoreHistogram() {
    }

    private final int[] quarterCounts = new int[4];
    private final int[] eighthCounts = new int[8];
    private final float[] lowScores = new float[4];
    private final float[] highScores = new float[4];
    private final int[] lowCounts = new int[this.eighthCounts.length / 2];
    private final int[] highCounts = new int[this.eighthCounts.length / 2];

    /**
     * Only the first counts.length sums are compared, and ties keep the lowest index. Example:
     * sums [0.3, 0.1, 0.1] with counts [2, 2, 2] picks index 1, giving [2, 1, 2].
     */
    protected static void decrementMinBin(int[] counts, float[] eighthSums) {
        float min = eighthSums[0];
        int minIndex = 0;
        for (int i = 1; i < counts.length; i++) {
            float f = eighthSums[i];
            if (f < min) {
                minIndex = i;
                min = f;
            }
        }
        counts[minIndex] = counts[minIndex] - 1;
    }

    /**
     * Mirrors decrementMinBin: the largest sum wins, ties keep the lowest index, and that count
     * rises by one.
     */
    protected static void incrementMaxBin(int[] counts, float[] eighthSums) {
        float max = eighthSums[0];
        int maxIndex = 0;
        for (int i = 1; i < counts.length; i++) {
            float f = eighthSums[i];
            if (f > max) {
                maxIndex = i;
                max = f;
            }
        }
        counts[maxIndex] = counts[maxIndex] + 1;
    }

    protected final int[] getLowCounts() {
        // Returns the field itself, so callers write straight into the shared array.
        return this.lowCounts;
    }

    protected final float[] getLowScores() {
        return this.lowScores;
    }

    protected final float[] getHighScores() {
        return this.highScores;
    }

    protected final int[] getQuarterCounts() {
        return this.quarterCounts;
    }

    protected final int[] getEighthCounts() {
        return this.eighthCounts;
    }

    protected final int[] getHighCounts() {
        return this.highCounts;
    }

    // True when the first two counts make up the expected share of the total
    // and no count is ten times the smallest one or more.
    protected static boolean isBalanced(int[] mediumCounts) {
        boolean balanced = false;
        int sum = mediumCounts[0] + mediumCounts[1];
        // Example: [4, 4, 1, 1] gives 8 / 10 = 0.8, inside the range, and 4 < 1 * 10 holds, so the
        // result is true; [10, 10, 1, 1] gives about 0.909 and fails. All zeros give NaN, which
        // fails both bounds.
        float oneSix = (float) sum / (sum + mediumCounts[2] + mediumCounts[3]);
        if (oneSix >= 0.7916667f && oneSix <= 0.89285713f) {
            int max = mediumCounts[0];
            int min = max;
            for (int mediumCount : mediumCounts) {
                if (mediumCount > max) {
                    max = mediumCount;
                }
                if (mediumCount < min) {
                    min = mediumCount;
                }
            }
            // Any zero count makes min 0, so this test fails and the result is false.
            if (max < min * 10) {
                balanced = true;
            }
            return balanced;
        }
        return balanced;
    }
}
