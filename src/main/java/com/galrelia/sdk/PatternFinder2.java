package com.galrelia.sdk;

import java.util.ArrayList;

/**
 * State of the search for a QR alignment pattern (a 1:1:1 black-white-black run both ways) in a region of the image;
 * AlignmentPatternFinder.findAlignmentPattern scans the rows and hands each candidate run here.
 */
public final class PatternFinder2 {
    public final BitMatrix bitMatrix;
    public final int minX;
    public final int minY;
    public final int maxX;
    public final int maxY;
    public final float moduleSize;
    public final ResultCallback3 callback;
    public final ArrayList possibleCenters = new ArrayList(5);
    public final int[] crossCheckStateCount = new int[3];

    public PatternFinder2(BitMatrix bitMatrix, int startX, int startY, int width, int height, float moduleSize, ResultCallback3 callback) {
        this.bitMatrix = bitMatrix;
        this.minX = startX;
        this.minY = startY;
        this.maxX = width;
        this.maxY = height;
        this.moduleSize = moduleSize;
        this.callback = callback;
    }

    // Whether each of the three runs is within half a module of the module size
    public final boolean isNearExpected(int[] stateCount) {
        float maxVariance = this.moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(this.moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    public static float centerFromEnd(int[] stateCount, int end) {
        return (end - stateCount[2]) - stateCount[1] / 2.0f;
    }

    // Checks the run vertically through column centerJ; the row of its centre, or NaN
    public final float crossCheckVertical(int startI, int centerJ, int maxCount, int originalStateCountTotal) {
        int maxI = this.bitMatrix.height;
        int[] stateCount = this.crossCheckStateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;
        int i = startI;
        while (i >= 0 && this.bitMatrix.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i--;
        }
        if (i < 0 || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i >= 0 && !this.bitMatrix.get(centerJ, i) && stateCount[0] <= maxCount) {
            stateCount[0]++;
            i--;
        }
        if (stateCount[0] > maxCount) {
            return Float.NaN;
        }
        i = startI + 1;
        while (i < maxI && this.bitMatrix.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i++;
        }
        if (i == maxI || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i < maxI && !this.bitMatrix.get(centerJ, i) && stateCount[2] <= maxCount) {
            stateCount[2]++;
            i++;
        }
        if (stateCount[2] > maxCount) {
            return Float.NaN;
        }
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        if (5 * Math.abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal) {
            return Float.NaN;
        }
        return isNearExpected(stateCount) ? centerFromEnd(stateCount, i) : Float.NaN;
    }

    // The pattern when the run ending at (row, col) confirms one seen before; otherwise it is kept as a candidate
    public final SizedPoint findPattern(int row, int col, int[] stateCount) {
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        float centerJ = centerFromEnd(stateCount, col);
        float centerI = crossCheckVertical(row, (int) centerJ, 2 * stateCount[1], stateCountTotal);
        if (!Float.isNaN(centerI)) {
            float estimatedModuleSize = stateCountTotal / 3.0f;
            for (Object candidate : this.possibleCenters) {
                SizedPoint center = (SizedPoint) candidate;
                if (center.aboutEquals(estimatedModuleSize, centerI, centerJ)) {
                    return center.combineEstimate(centerI, centerJ, estimatedModuleSize);
                }
            }
            SizedPoint point = new SizedPoint(centerJ, centerI, estimatedModuleSize);
            this.possibleCenters.add(point);
            if (this.callback != null) {
                this.callback.onResult(point);
            }
        }
        return null;
    }
}
