/*
 * Locates a QR code in a BitMatrix and samples it into a square grid of modules. detect gets the
 * three finder centres from QrFinderPatternFinder. processFinderPatternInfo turns their spacing
 * into a module size and a dimension, then searches near the implied bottom-right corner for an
 * alignment pattern, widening the window each time. It then builds a Homography from which
 * PerspectiveSampler reads the grid. Module sizes come from black-white-black runs walked along
 * the lines that join finder centres. The candidates field set in detect is handed to each
 * PatternFinder2 that findAlignmentPattern creates.
 */
package com.galrelia.sdk;

import java.util.EnumMap;

public final class AlignmentPatternFinder {
    /**
     * Result-point callback read from the hints in detect; null when no hints were given or none
     * was set.
     */
    public ResultCallback3 candidates;
    public final BitMatrix image;

    public AlignmentPatternFinder(BitMatrix image) {
        this.image = image;
    }

    // Measures the run towards (x2, y2) and the mirrored run away from it, clipped to the image
    public final float calculateModuleSize(int x, int y, int x2, int y2) {
        int targetX;
        float scaleFactorX;

        // First run goes from (x, y) towards (x2, y2); the second goes the same distance the
        // opposite way.
        float mhtModuleSize = measureBlackWhiteBlackRun(x, y, x2, y2);
        float scaleFactorY = 1.0f;

        // Mirror point is 2x - x2; for x=10, x2=30 it is -10, so scaleFactorX = 10/20 = 0.5 and
        // targetX is clipped to 0.
        int tempX = x - (x2 - x);
        if (tempX < 0) {
            scaleFactorX = (float) x / (x - tempX);
            targetX = 0;
        } else if (tempX >= this.image.width) {
            int maxX = this.image.width - 1;
            scaleFactorX = (float) (maxX - x) / (tempX - x);
            targetX = maxX;
        } else {
            targetX = tempX;
            scaleFactorX = 1.0f;
        }

        // The Y offset is shrunk by scaleFactorX so that the clipped end point stays on the
        // mirrored line.
        int tempY = (int) (y - (y2 - y) * scaleFactorX);
        int targetY;
        if (tempY < 0) {
            scaleFactorY = (float) y / (y - tempY);
            targetY = 0;
        } else if (tempY >= this.image.height) {
            targetY = this.image.height - 1;
            scaleFactorY = (float) (targetY - y) / (tempY - y);
        } else {
            targetY = tempY;
        }

        // X is rescaled by scaleFactorY for the same reason; when Y needed no clipping the factor
        // is 1 and dispatchX equals targetX.
        int dispatchX = (int) (x + (targetX - x) * scaleFactorY);
        float mhtModuleSize2 = measureBlackWhiteBlackRun(x, y, dispatchX, targetY);
        // Both runs start on the pixel at (x, y), so it is counted twice and 1 is subtracted; a
        // NaN from either run makes the sum NaN.
        return (mhtModuleSize + mhtModuleSize2) - 1.0f;
    }

    // Walks the line with Bresenham's algorithm and returns the length of a black-white-black run, or NaN
    public final float measureBlackWhiteBlackRun(int x, int y, int x2, int y2) {
        // For steep lines the axes are swapped, so the loop takes one pixel per step along the
        // longer axis; realX and realY swap them back for reading.
        boolean toFlip = Math.abs(y2 - y) > Math.abs(x2 - x);
        int startX;
        int endX;
        int startY;
        int endY;
        if (toFlip) {
            startX = y;
            endX = y2;
            startY = x;
            endY = x2;
        } else {
            startX = x;
            endX = x2;
            startY = y;
            endY = y2;
        }
        int deltaX = Math.abs(endX - startX);
        int diffY = endY - startY;
        int deltaY = Math.abs(diffY);
        // Bresenham error term; the minor coordinate j advances each time the error becomes
        // positive.
        int error = (-deltaX) / 2;
        int xStep = startX < endX ? 1 : -1;
        int yStep = startY < endY ? 1 : -1;
        int xLimit = endX + xStep;
        // State 0 is the first black run, state 1 the white run, state 2 the second black run.
        int state = 0;
        int i = startX;
        int j = startY;
        while (i != xLimit) {
            int realX = toFlip ? j : i;
            int realY = toFlip ? i : j;
            // True when the pixel colour ends the current state: white in states 0 and 2, black in
            // state 1. For pixels B B W W B W the state moves to 1 at step 2 and to 2 at step 4,
            // and the method returns distance 5 at step 5.
            if (state == 1 == this.image.get(realX, realY)) {
                if (state == 2) {
                    int runX = i - startX;
                    int runY = j - startY;
                    return (float) Math.sqrt(runY * runY + runX * runX);
                }
                state++;
            }
            error += deltaY;
            if (error > 0) {
                // Stops rather than moving the minor coordinate past the end of the line.
                if (j == endY) {
                    break;
                }
                j += yStep;
                error -= deltaX;
            }
            i += xStep;
        }
        // When the line ends inside the second black run, the run is measured to one pixel past
        // the end; any earlier state gives NaN.
        if (state != 2) {
            return Float.NaN;
        }
        int runX = xLimit - startX;
        return (float) Math.sqrt(diffY * diffY + runX * runX);
    }

    /**
     * Each calculateModuleSize result spans one finder pattern, which is 7 modules across, so the
     * two results are averaged by dividing by 14. If one result is NaN, the other is divided by 7
     * instead, and if both are NaN the result is NaN.
     */
    public final float estimateModuleSize(AlignmentPattern pattern, AlignmentPattern otherPattern) {
        float mhtModuleSize = calculateModuleSize((int) pattern.coordX, (int) pattern.coordY, (int) otherPattern.coordX, (int) otherPattern.coordY);
        float mhtModuleSize2 = calculateModuleSize((int) otherPattern.coordX, (int) otherPattern.coordY, (int) pattern.coordX, (int) pattern.coordY);
        return Float.isNaN(mhtModuleSize) ? mhtModuleSize2 / 7.0f : Float.isNaN(mhtModuleSize2) ? mhtModuleSize / 7.0f : (mhtModuleSize + mhtModuleSize2) / 14.0f;
    }

    /**
     * Searches a window of allowanceFactor × moduleSize pixels on each side of the centre, clipped
     * to the image. For example, moduleSize 4 and factor 4 give allowance 16, so centerX 10 spans
     * columns 0 to 26, which is wide enough because 26 ≥ 12.
     */
    public final SizedPoint findAlignmentPattern(float moduleSize, int centerX, int centerY, float allowanceFactor) throws NotFoundException2 {
        int allowance = (int) (allowanceFactor * moduleSize);
        int left = Math.max(0, centerX - allowance);
        int regionWidth = Math.min(this.image.width - 1, centerX + allowance) - left;
        float minSize = 3.0f * moduleSize;
        if (regionWidth < minSize) {
            throw NotFoundException2.INSTANCE;
        }
        int top = Math.max(0, centerY - allowance);
        int regionHeight = Math.min(this.image.height - 1, centerY + allowance) - top;
        if (regionHeight < minSize) {
            throw NotFoundException2.INSTANCE;
        }
        PatternFinder2 alignmentFinder = new PatternFinder2(this.image, left, top, regionWidth, regionHeight, moduleSize, this.candidates);
        // maxY serves as the number of rows to scan and maxX as the width added to minX.
        int startX = alignmentFinder.minX;
        int height = alignmentFinder.maxY;
        int endX = alignmentFinder.maxX + startX;
        int middleY = height / 2 + alignmentFinder.minY;
        int[] stateCount = new int[3];
        // Scan rows alternately below and above the middle
        for (int rowIndex = 0; rowIndex < height; rowIndex++) {
            // Offsets from middleY for rowIndex 0, 1, 2, 3, 4 are 0, -1, +1, -2, +2.
            int row = ((rowIndex & 1) == 0 ? (rowIndex + 1) / 2 : -((rowIndex + 1) / 2)) + middleY;
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int col;
            // Leading white pixels are skipped so counting starts on black.
            for (col = startX; col < endX && !alignmentFinder.bitMatrix.get(col, row); col++) {
            }
            int currentState = 0;
            for (; col < endX; col++) {
                if (alignmentFinder.bitMatrix.get(col, row)) {
                    if (currentState == 1) {
                        stateCount[1]++;
                    } else if (currentState == 2) {
                        // A black pixel after the white run closes a candidate, which is checked
                        // against the expected ratios before findPattern tries to confirm it.
                        if (alignmentFinder.isNearExpected(stateCount)) {
                            SizedPoint findPattern = alignmentFinder.findPattern(row, col, stateCount);
                            if (findPattern != null) {
                                return findPattern;
                            }
                        }
                        // If it is not confirmed, the last black run becomes the first, so
                        // overlapping candidates in the same row are still tried.
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        currentState = 1;
                    } else {
                        currentState++;
                        stateCount[currentState]++;
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                }
            }
            // A candidate that runs to the right edge is checked at endX.
            if (alignmentFinder.isNearExpected(stateCount)) {
                SizedPoint findPattern = alignmentFinder.findPattern(row, endX, stateCount);
                if (findPattern != null) {
                    return findPattern;
                }
            }
        }
        // If no row gave a confirmed pattern, the first entry in possibleCenters is returned;
        // NotFoundException2 is thrown only when that list is empty.
        if (alignmentFinder.possibleCenters.isEmpty()) {
            throw NotFoundException2.INSTANCE;
        }
        return (SizedPoint) alignmentFinder.possibleCenters.get(0);
    }

    // Finds the QR code in the image and samples it into a grid of modules
    public final DetectorResult detect(EnumMap hints) throws NotFoundException2, StacklessException {
        // hints may be null, and in that case no callback is used.
        this.candidates = hints == null ? null : (ResultCallback3) hints.get(DecodeHintType.RESULT_POINT_CALLBACK);
        AlignmentPattern[] patterns = new QrFinderPatternFinder(this.image, this.candidates).find(hints);
        return processFinderPatternInfo(patterns[0], patterns[1], patterns[2]);
    }

    public final DetectorResult processFinderPatternInfo(AlignmentPattern bottomLeft, AlignmentPattern topLeft, AlignmentPattern topRight) throws NotFoundException2, StacklessException {
        // Averages the estimates along the top edge and the left edge; a size under one pixel is
        // rejected.
        float moduleSize = (estimateModuleSize(topLeft, topRight) + estimateModuleSize(topLeft, bottomLeft)) / 2.0f;
        if (moduleSize < 1.0f) {
            throw NotFoundException2.INSTANCE;
        }
        int dimension = computeDimension(topLeft, topRight, bottomLeft, moduleSize);
        QrVersion provisionalVersion = QrVersion.getProvisionalVersionForDimension(dimension);
        // For example, dimension 25 gives 18 modules between finder centres.
        int modulesBetweenFinderCenters = provisionalVersion.getDimensionForVersion() - 7;
        SizedPoint alignmentPattern = null;
        // Versions that have no alignment centres skip the search, and the transform then uses the
        // implied corner.
        if (provisionalVersion.version.getAlignmentPatternCenters().length > 0) {
            // the bottom right alignment pattern sits 3 modules in from the corner the finder patterns imply
            float bottomRightX = topRight.coordX - topLeft.coordX + bottomLeft.coordX;
            float bottomRightY = topRight.coordY - topLeft.coordY + bottomLeft.coordY;
            // With 18 modules this is 1 - 3/18 ≈ 0.833 of the way from top-left to the implied
            // corner.
            float correctionToTopLeft = 1.0f - 3.0f / modulesBetweenFinderCenters;
            int estAlignmentX = (int) (topLeft.coordX + correctionToTopLeft * (bottomRightX - topLeft.coordX));
            int estAlignmentY = (int) (topLeft.coordY + correctionToTopLeft * (bottomRightY - topLeft.coordY));
            // Tries allowance factors 4, 8 and 16 and stops at the first success; if all three
            // fail, alignmentPattern stays null.
            for (int i = 4; i <= 16; i <<= 1) {
                try {
                    alignmentPattern = findAlignmentPattern(moduleSize, estAlignmentX, estAlignmentY, i);
                    break;
                } catch (NotFoundException2 e) {
                    // look in a larger region
                }
            }
        }
        Homography transform = createTransform(topLeft, topRight, bottomLeft, alignmentPattern, dimension);
        BitMatrix bits = PerspectiveSampler.sampleGrid(this.image, dimension, dimension, transform);
        // The alignment centre is reported only when it was found.
        Vertex[] points = alignmentPattern == null ? new Vertex[]{bottomLeft, topLeft, topRight} : new Vertex[]{bottomLeft, topLeft, topRight, alignmentPattern};
        return new DetectorResult(bits, points);
    }

    // Modules across the code: the finder centres are 7 modules in from the edges; a dimension is 1 mod 4
    public static int computeDimension(Vertex topLeft, Vertex topRight, Vertex bottomLeft, float moduleSize) throws NotFoundException2 {
        // For example, centre distances of 126 px at moduleSize 7 give 18 and 18, so dimension is
        // 18 + 7 = 25. That has remainder 1 and is kept; 24 would become 25, 26 would become 25,
        // and 27 is rejected.
        int tltrCentersDimension = MathUtils.round(Vertex.distance(topLeft, topRight) / moduleSize);
        int tlblCentersDimension = MathUtils.round(Vertex.distance(topLeft, bottomLeft) / moduleSize);
        int dimension = (tltrCentersDimension + tlblCentersDimension) / 2 + 7;
        switch (dimension & 3) {
            case 0:
                dimension++;
                break;
            case 2:
                dimension--;
                break;
            case 3:
                throw NotFoundException2.INSTANCE;
        }
        return dimension;
    }

    // Maps module centres onto the image by the three finder centres and the alignment centre (or the implied corner)
    public static Homography createTransform(Vertex topLeft, Vertex topRight, Vertex bottomLeft, Vertex alignmentPattern, int dimension) {
        // Finder centres sit 3.5 modules from the edges; dimension 25 gives 21.5, and the
        // alignment centre source point is 18.5.
        float dimMinusThree = dimension - 3.5f;
        float bottomRightX;
        float bottomRightY;
        float sourceBottomRightX;
        float sourceBottomRightY;
        if (alignmentPattern != null) {
            bottomRightX = alignmentPattern.coordX;
            bottomRightY = alignmentPattern.coordY;
            sourceBottomRightX = dimMinusThree - 3.0f;
            sourceBottomRightY = sourceBottomRightX;
        } else {
            bottomRightX = topRight.coordX - topLeft.coordX + bottomLeft.coordX;
            bottomRightY = topRight.coordY - topLeft.coordY + bottomLeft.coordY;
            sourceBottomRightX = dimMinusThree;
            sourceBottomRightY = dimMinusThree;
        }
        // The source corners top-left, top-right, bottom-right and bottom-left are paired in the
        // same order with the image points that follow.
        return Homography.composeHomography(3.5f, 3.5f, dimMinusThree, 3.5f, sourceBottomRightX, sourceBottomRightY, 3.5f, dimMinusThree,
                topLeft.coordX, topLeft.coordY, topRight.coordX, topRight.coordY, bottomRightX, bottomRightY, bottomLeft.coordX, bottomLeft.coordY);
    }
}
