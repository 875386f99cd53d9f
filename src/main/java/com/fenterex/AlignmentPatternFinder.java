/*
 * Scans the rows of a rectangle of a BitMatrix for a white-black-white run whose three widths each
 * lie within half a module of moduleSize, then checks the same run down the column through its
 * black centre. Each centre that passes both checks is kept as a candidate. A later hit near an
 * earlier candidate with a similar module size returns their average at once; otherwise find falls
 * back to the first candidate or throws. Each new candidate is reported to the optional callback.
 */
package com.fenterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks for a QR code's alignment pattern (a 1:1:1 black-white-black run, across and down) in the region of the image
 * where QrDetector expects it. Rows are tried from the middle of the region outwards.
 */
final class AlignmentPatternFinder {

    private final BitMatrix image;
    /**
     * Candidates in the order found; each has passed both checks once.
     */
    private final List<AlignmentPatternResult> possibleCenters = new ArrayList<>(5);
    private final int startX;
    private final int startY;
    private final int width;
    private final int height;
    private final float moduleSize;
    private final int[] crossCheckStateCount = new int[3];
    private final ResultCallback2 callback;

    AlignmentPatternFinder(BitMatrix image, int startX, int startY, int width, int height, float moduleSize,
                           ResultCallback2 callback) {
        this.image = image;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.callback = callback;
    }

    /**
     * @return the first centre confirmed twice, else the first one found
     */
    AlignmentPatternResult find() throws PreallocatedException {
        int maxJ = startX + width;
        int middleI = startY + (height / 2);
        int[] stateCount = new int[3];
        for (int iGen = 0; iGen < height; iGen++) {
            // Rows alternate about the middle: iGen 0, 1, 2, 3 give middleI, middleI-1, middleI+1,
            // middleI-2.
            int i = middleI + ((iGen & 0x01) == 0 ? (iGen + 1) / 2 : -((iGen + 1) / 2));
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int j = startX;
            // Start on black: skip the white to the left of the pattern
            while (j < maxJ && !image.get(j, i)) {
                j++;
            }
            // State 0 counts white, 1 black and 2 white. The white skipped above is not counted,
            // so the first window has stateCount[0] at 0 and fails the width check.
            int currentState = 0;
            for (; j < maxJ; j++) {
                if (!image.get(j, i)) {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                } else if (currentState == 1) {
                    stateCount[1]++;
                } else if (currentState == 0) {
                    stateCount[++currentState]++;
                } else {
                    // Black after the second white closes a window ending at j.
                    if (foundPatternCross(stateCount)) {
                        AlignmentPatternResult confirmed = handlePossibleCenter(stateCount, i, j);
                        if (confirmed != null) {
                            return confirmed;
                        }
                    }
                    // Slide on: the last white becomes the first, this black pixel starts the
                    // black run, and reading resumes in state 1.
                    stateCount[0] = stateCount[2];
                    stateCount[1] = 1;
                    stateCount[2] = 0;
                    currentState = 1;
                }
            }
            // A window still open at the right edge is tried too, ending at maxJ.
            if (foundPatternCross(stateCount)) {
                AlignmentPatternResult confirmed = handlePossibleCenter(stateCount, i, maxJ);
                if (confirmed != null) {
                    return confirmed;
                }
            }
        }
        if (!possibleCenters.isEmpty()) {
            return possibleCenters.get(0);
        }
        throw PreallocatedException.getInstance();
    }

    private static float centerFromEnd(int[] stateCount, int end) {
        // Centre of the black run, from the window's end: end 20 with counts {3, 4, 3} gives 20 -
        // 3 - 2 = 15.
        return (end - stateCount[2]) - stateCount[1] / 2.0f;
    }

    private boolean foundPatternCross(int[] stateCount) {
        // With moduleSize 4, each count must differ from it by less than 2, so only 3, 4 or 5
        // pass.
        float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts the white-black-white run down column centerJ through row startI.
     *
     * @return the vertical centre of the run, or NaN if it is no alignment pattern
     */
    private float crossCheckVertical(int startI, int centerJ, int maxCount, int originalStateCountTotal) {
        int maxI = image.getHeight();
        int[] stateCount = crossCheckStateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;
        int i = startI;
        while (i >= 0 && image.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i--;
        }
        // Black running off the top edge rejects the run; white running off it, checked below,
        // does not.
        if (i < 0 || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i >= 0 && !image.get(centerJ, i) && stateCount[0] <= maxCount) {
            stateCount[0]++;
            i--;
        }
        if (stateCount[0] > maxCount) {
            return Float.NaN;
        }
        i = startI + 1;
        while (i < maxI && image.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i++;
        }
        // Black reaching the bottom edge rejects the run.
        if (i == maxI || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i < maxI && !image.get(centerJ, i) && stateCount[2] <= maxCount) {
            stateCount[2]++;
            i++;
        }
        if (stateCount[2] > maxCount) {
            return Float.NaN;
        }
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        // The vertical total must be within 40% of the horizontal one: for 12 it must lie between
        // 8 and 16.
        if (5 * Math.abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal) {
            return Float.NaN;
        }
        return foundPatternCross(stateCount) ? centerFromEnd(stateCount, i) : Float.NaN;
    }

    /**
     * @return the centre if it was already found once, else null (it is kept as a candidate)
     */
    private AlignmentPatternResult handlePossibleCenter(int[] stateCount, int i, int j) {
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        float centerJ = centerFromEnd(stateCount, j);
        // Each vertical run may be at most twice the horizontal black run.
        float centerI = crossCheckVertical(i, (int) centerJ, 2 * stateCount[1], stateCountTotal);
        if (Float.isNaN(centerI)) {
            return null;
        }
        // The module size is the horizontal window width over three.
        float estimatedModuleSize = stateCountTotal / 3.0f;
        for (AlignmentPatternResult center : possibleCenters) {
            if (center.aboutEquals(estimatedModuleSize, centerI, centerJ)) {
                return center.combineEstimate(centerI, centerJ, estimatedModuleSize);
            }
        }
        AlignmentPatternResult point = new AlignmentPatternResult(centerJ, centerI, estimatedModuleSize);
        possibleCenters.add(point);
        // Only new candidates are reported; a confirmed centre is returned without a report.
        if (callback != null) {
            callback.onResult(point);
        }
        return null;
    }
}
