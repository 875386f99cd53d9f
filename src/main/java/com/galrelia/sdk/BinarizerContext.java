package com.galrelia.sdk;

/**
 * The image an {@link ImageBinarizer} reads, with its reused row buffer and luminance histogram,
 * and the black matrix once it is made.
 */
public final class BinarizerContext {
    public final AbstractImage source;
    public byte[] buffer = new byte[0];
    public final int[] buckets = new int[32];
    public BitMatrix matrix;

    public BinarizerContext(AbstractImage source) {
        this.source = source;
    }

    // The black point lies in the deepest valley between the two highest peaks of the histogram.
    public static int estimateThreshold(int[] buckets) throws NotFoundException2 {
        int numBuckets = buckets.length;
        int maxBucketCount = 0;
        int firstPeak = 0;
        int firstPeakSize = 0;
        for (int x = 0; x < numBuckets; x++) {
            if (buckets[x] > firstPeakSize) {
                firstPeak = x;
                firstPeakSize = buckets[x];
            }
            if (buckets[x] > maxBucketCount) {
                maxBucketCount = buckets[x];
            }
        }
        // the second peak is weighted by its distance from the first
        int secondPeak = 0;
        int secondPeakScore = 0;
        for (int x = 0; x < numBuckets; x++) {
            int distance = x - firstPeak;
            int score = buckets[x] * distance * distance;
            if (score > secondPeakScore) {
                secondPeak = x;
                secondPeakScore = score;
            }
        }
        if (firstPeak > secondPeak) {
            int temp = firstPeak;
            firstPeak = secondPeak;
            secondPeak = temp;
        }
        // too little contrast: no black and white to tell apart
        if (secondPeak - firstPeak <= numBuckets / 16) {
            throw NotFoundException2.INSTANCE;
        }
        int bestValley = secondPeak - 1;
        int bestValleyScore = -1;
        for (int x = secondPeak - 1; x > firstPeak; x--) {
            int fromFirst = x - firstPeak;
            int score = fromFirst * fromFirst * (secondPeak - x) * (maxBucketCount - buckets[x]);
            if (score > bestValleyScore) {
                bestValley = x;
                bestValleyScore = score;
            }
        }
        return bestValley << 3;
    }
}
