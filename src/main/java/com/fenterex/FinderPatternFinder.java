/*
 * Locates a QR code's three finder patterns on top of zxing's finder. find scans sampled rows for
 * runs in 1:1:3:1:1 ratio, and handlePossibleCenter confirms and stores candidates. Once centres
 * are confirmed, the row step shrinks, one jump may skip toward the third pattern, and scanning
 * stops when three consistent centres exist. selectBestPatterns then picks the best triangle,
 * which is ordered and returned.
 */
package com.fenterex;

import com.google.zxing.qrcode.detector.FinderPattern;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Finds the three finder patterns of a QR code. The image is scanned row by row here; each 1:1:3:1:1 run found is
 * checked across and confirmed by zxing's finder (its extension points for subclasses), which keeps the candidates.
 */
public final class FinderPatternFinder extends com.google.zxing.qrcode.detector.FinderPatternFinder {

    private static final int CENTER_QUORUM = 2;

    /**
     * Set once findRowSkip has jumped ahead. After that, each new centre checks whether scanning
     * can stop instead of jumping again.
     */
    private boolean hasSkipped;

    public FinderPatternFinder(BitMatrix image, ResultCallback2 callback) {
        super(ZxingBridge.toZxing(image), ZxingBridge.toZxing(callback));
    }

    public FinderPatternInfo find(Map<DecodeHintType, ?> hints) throws PreallocatedException {
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        com.google.zxing.common.BitMatrix image = getImage();
        int maxI = image.getHeight();
        int maxJ = image.getWidth();
        // Look at every few rows at first, sized so that the smallest code still has a finder pattern row scanned
        int iSkip = (3 * maxI) / (4 * MAX_MODULES);
        if (iSkip < MIN_SKIP || tryHarder) {
            iSkip = MIN_SKIP;
        }
        boolean done = false;
        int[] stateCount = new int[5];
        for (int i = iSkip - 1; i < maxI && !done; i += iSkip) {
            clearCounts(stateCount);
            // States 0, 2 and 4 count black runs, and states 1 and 3 count white runs; stateCount
            // holds each run's width in pixels.
            int currentState = 0;
            for (int j = 0; j < maxJ; j++) {
                if (image.get(j, i)) {
                    if ((currentState & 1) == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                } else if ((currentState & 1) == 1) {
                    stateCount[currentState]++;
                } else if (currentState < 4) {
                    stateCount[++currentState]++;
                } else if (!foundPatternCross(stateCount)) {
                    shiftCounts2(stateCount);
                    currentState = 3;
                } else if (!handlePossibleCenter(stateCount, i, j)) {
                    shiftCounts2(stateCount);
                    currentState = 3;
                } else {
                    // A centre is confirmed: look at every other row from now on
                    iSkip = 2;
                    if (hasSkipped) {
                        // After the jump, the scan ends as soon as three confirmed centres agree
                        // in module size.
                        done = haveMultiplyConfirmedCenters();
                    } else {
                        int rowSkip = findRowSkip();
                        if (rowSkip > stateCount[2]) {
                            // Jumps so that the next row is rowSkip - stateCount[2] below. The
                            // -iSkip offsets the loop's own step, and j = maxJ - 1 ends this row.
                            // For example, rowSkip 40 with a centre run of 7 gives i += 31, then
                            // the loop adds 2 more.
                            i += rowSkip - stateCount[2] - iSkip;
                            j = maxJ - 1;
                        }
                    }
                    currentState = 0;
                    clearCounts(stateCount);
                }
            }
            // A pattern touching the right edge never meets a closing white pixel, so the row's
            // last counts are tested here at x = maxJ.
            if (foundPatternCross(stateCount) && handlePossibleCenter(stateCount, i, maxJ)) {
                // The next row comes the width of the first black run below.
                iSkip = stateCount[0];
                if (hasSkipped) {
                    done = haveMultiplyConfirmedCenters();
                }
            }
        }
        FinderPattern[] best = selectBestPatterns();
        WeightedPoint[] centers = new WeightedPoint[3];
        for (int i = 0; i < 3; i++) {
            centers[i] = new WeightedPoint(best[i].getX(), best[i].getY());
        }
        // orderPatterns sorts the points into the bottom-left, top-left, top-right order that
        // FinderPatternInfo's constructor expects.
        ScanPoint.orderPatterns(centers);
        return new FinderPatternInfo(centers);
    }

    /**
     * @return how many rows can be skipped once two centres are confirmed: the third is at least that far below.
     */
    private int findRowSkip() {
        List<FinderPattern> centers = getPossibleCenters();
        if (centers.size() <= 1) {
            return 0;
        }
        FinderPattern first = null;
        for (FinderPattern center : centers) {
            // Only centres found at least CENTER_QUORUM times count, and the first two such
            // centres decide the skip.
            if (center.getCount() >= CENTER_QUORUM) {
                if (first == null) {
                    first = center;
                } else {
                    hasSkipped = true;
                    // For example, centres at (100, 100) and (300, 110) give (200 - 10) / 2 = 95
                    // rows.
                    return (int) (Math.abs(first.getX() - center.getX()) - Math.abs(first.getY() - center.getY())) / 2;
                }
            }
        }
        return 0;
    }

    /**
     * @return true when at least three centres are confirmed and their module sizes agree within 5%
     */
    private boolean haveMultiplyConfirmedCenters() {
        List<FinderPattern> centers = getPossibleCenters();
        int confirmedCount = 0;
        float totalModuleSize = 0.0f;
        for (FinderPattern pattern : centers) {
            if (pattern.getCount() >= CENTER_QUORUM) {
                confirmedCount++;
                totalModuleSize += pattern.getEstimatedModuleSize();
            }
        }
        if (confirmedCount < 3) {
            return false;
        }
        float average = totalModuleSize / centers.size();
        float totalDeviation = 0.0f;
        for (FinderPattern pattern : centers) {
            totalDeviation += Math.abs(pattern.getEstimatedModuleSize() - average);
        }
        // For example, three candidates of size 10, 10.2 and 9.9 total 30.1 and their deviations
        // sum to about 0.33, below 1.505, so this returns true.
        return totalDeviation <= 0.05f * totalModuleSize;
    }

    /**
     * Of the candidates with similar module sizes, picks the three that come closest to an isosceles right triangle.
     */
    private FinderPattern[] selectBestPatterns() throws PreallocatedException {
        List<FinderPattern> centers = getPossibleCenters();
        if (centers.size() < 3) {
            throw PreallocatedException.getInstance();
        }
        // After sorting by module size, fpi is the smallest and fpk the largest of each triple, so
        // one check bounds all three.
        centers.sort(Comparator.comparingDouble(FinderPattern::getEstimatedModuleSize));
        double distortion = Double.MAX_VALUE;
        FinderPattern[] best = new FinderPattern[3];
        double[] squares = new double[3];
        for (int i = 0; i < centers.size() - 2; i++) {
            FinderPattern fpi = centers.get(i);
            for (int j = i + 1; j < centers.size() - 1; j++) {
                FinderPattern fpj = centers.get(j);
                for (int k = j + 1; k < centers.size(); k++) {
                    FinderPattern fpk = centers.get(k);
                    // For example, sizes 10 and 14.5 differ by more than 40%, so that triple is
                    // skipped.
                    if (fpk.getEstimatedModuleSize() > fpi.getEstimatedModuleSize() * 1.4f) {
                        continue;
                    }
                    squares[0] = squaredDistance(fpi, fpj);
                    squares[1] = squaredDistance(fpj, fpk);
                    squares[2] = squaredDistance(fpi, fpk);
                    Arrays.sort(squares);
                    // c^2 = 2a^2 = 2b^2 for an isosceles right triangle
                    double d = Math.abs(squares[2] - 2 * squares[1]) + Math.abs(squares[2] - 2 * squares[0]);
                    // d is 0 for an exact fit; legs of 100 give squares of 10000, 10000 and 20000.
                    // The smallest d wins.
                    if (d < distortion) {
                        distortion = d;
                        best[0] = fpi;
                        best[1] = fpj;
                        best[2] = fpk;
                    }
                }
            }
        }
        // A value still at MAX_VALUE means every triple failed the size check.
        if (distortion == Double.MAX_VALUE) {
            throw PreallocatedException.getInstance();
        }
        return best;
    }

    private static double squaredDistance(FinderPattern a, FinderPattern b) {
        double x = a.getX() - b.getX();
        double y = a.getY() - b.getY();
        return x * x + y * y;
    }
}
