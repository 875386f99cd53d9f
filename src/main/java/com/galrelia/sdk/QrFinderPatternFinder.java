package com.galrelia.sdk;

import com.google.zxing.ResultPoint;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternFinder;

import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;

/**
 * Finds the three finder patterns of a QR code. The cross checks of a 1:1:3:1:1 run and the merging of nearby
 * centres are zxing's FinderPatternFinder; this scans the rows with them (zxing's own scan is not public) and
 * picks the three patterns that best form the corner of a square.
 */
public final class QrFinderPatternFinder extends FinderPatternFinder {
    public static final int CENTER_QUORUM = 2;
    public boolean hasSkipped;

    public QrFinderPatternFinder(BitMatrix image, ResultCallback3 callback) {
        super(copy(image), callback == null ? null : point -> callback.onResult(new Vertex(point.getX(), point.getY())));
    }

    public static com.google.zxing.common.BitMatrix copy(BitMatrix image) {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.common.BitMatrix(image.width, image.height);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                if (image.get(x, y)) {
                    matrix.set(x, y);
                }
            }
        }
        return matrix;
    }

    // The finder patterns as bottom left, top left, top right
    public final AlignmentPattern[] find(EnumMap hints) throws NotFoundException2 {
        com.google.zxing.common.BitMatrix image = getImage();
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        int maxI = image.getHeight();
        int maxJ = image.getWidth();
        // rows are skipped so that a pattern of the largest code still gets three rows
        int iSkip = (3 * maxI) / (4 * MAX_MODULES);
        if (iSkip < MIN_SKIP || tryHarder) {
            iSkip = MIN_SKIP;
        }
        boolean done = false;
        int[] stateCount = new int[5];
        for (int i = iSkip - 1; i < maxI && !done; i += iSkip) {
            clearCounts(stateCount);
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
                } else if (foundPatternCross(stateCount) && handlePossibleCenter(stateCount, i, j)) {
                    iSkip = 2;
                    if (this.hasSkipped) {
                        done = haveMultiplyConfirmedCenters();
                    } else {
                        int rowSkip = findRowSkip();
                        if (rowSkip > stateCount[2]) {
                            // jump down towards the third pattern
                            i += rowSkip - stateCount[2] - iSkip;
                            j = maxJ - 1;
                        }
                    }
                    currentState = 0;
                    clearCounts(stateCount);
                } else {
                    shiftCounts2(stateCount);
                    currentState = 3;
                }
            }
            if (foundPatternCross(stateCount) && handlePossibleCenter(stateCount, i, maxJ)) {
                iSkip = stateCount[0];
                if (this.hasSkipped) {
                    done = haveMultiplyConfirmedCenters();
                }
            }
        }
        FinderPattern[] best = selectBestPatterns();
        ResultPoint.orderBestPatterns(best);
        AlignmentPattern[] patterns = new AlignmentPattern[3];
        for (int i = 0; i < 3; i++) {
            patterns[i] = new AlignmentPattern(best[i].getX(), best[i].getY(), best[i].getEstimatedModuleSize(), best[i].getCount());
        }
        return patterns;
    }

    // Once two centres are confirmed, about how many rows lie between the top ones and the third
    public final int findRowSkip() {
        FinderPattern firstConfirmedCenter = null;
        for (FinderPattern center : getPossibleCenters()) {
            if (center.getCount() >= CENTER_QUORUM) {
                if (firstConfirmedCenter == null) {
                    firstConfirmedCenter = center;
                } else {
                    this.hasSkipped = true;
                    return (int) (Math.abs(firstConfirmedCenter.getX() - center.getX()) - Math.abs(firstConfirmedCenter.getY() - center.getY())) / 2;
                }
            }
        }
        return 0;
    }

    // Whether three centres are confirmed and all module sizes lie within 5% of their total
    public final boolean haveMultiplyConfirmedCenters() {
        List<FinderPattern> possibleCenters = getPossibleCenters();
        int confirmedCount = 0;
        float totalModuleSize = 0.0f;
        for (FinderPattern pattern : possibleCenters) {
            if (pattern.getCount() >= CENTER_QUORUM) {
                confirmedCount++;
                totalModuleSize += pattern.getEstimatedModuleSize();
            }
        }
        if (confirmedCount < 3) {
            return false;
        }
        float average = totalModuleSize / possibleCenters.size();
        float totalDeviation = 0.0f;
        for (FinderPattern pattern : possibleCenters) {
            totalDeviation += Math.abs(pattern.getEstimatedModuleSize() - average);
        }
        return totalDeviation <= 0.05f * totalModuleSize;
    }

    // Of the triples of similar module size, the one nearest an isosceles right triangle
    public final FinderPattern[] selectBestPatterns() throws NotFoundException2 {
        List<FinderPattern> centers = getPossibleCenters();
        centers.sort(Comparator.comparingDouble(FinderPattern::getEstimatedModuleSize));
        double distortion = Double.MAX_VALUE;
        FinderPattern[] bestPatterns = new FinderPattern[3];
        double[] squares = new double[3];
        for (int i = 0; i < centers.size() - 2; i++) {
            FinderPattern fpi = centers.get(i);
            for (int j = i + 1; j < centers.size() - 1; j++) {
                FinderPattern fpj = centers.get(j);
                for (int k = j + 1; k < centers.size(); k++) {
                    FinderPattern fpk = centers.get(k);
                    if (fpk.getEstimatedModuleSize() > fpi.getEstimatedModuleSize() * 1.4f) {
                        continue;
                    }
                    squares[0] = squaredDistance(fpi, fpj);
                    squares[1] = squaredDistance(fpj, fpk);
                    squares[2] = squaredDistance(fpi, fpk);
                    Arrays.sort(squares);
                    // c^2 = 2a^2 = 2b^2 for the two legs a, b and the hypotenuse c
                    double d = Math.abs(squares[2] - 2 * squares[1]) + Math.abs(squares[2] - 2 * squares[0]);
                    if (d < distortion) {
                        distortion = d;
                        bestPatterns = new FinderPattern[]{fpi, fpj, fpk};
                    }
                }
            }
        }
        if (distortion == Double.MAX_VALUE) {
            throw NotFoundException2.INSTANCE;
        }
        return bestPatterns;
    }

    public static double squaredDistance(FinderPattern a, FinderPattern b) {
        double x = a.getX() - b.getX();
        double y = a.getY() - b.getY();
        return x * x + y * y;
    }
}
