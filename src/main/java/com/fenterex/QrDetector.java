/*
 * Locates a QR symbol in a binary image and samples it into a square bit grid. decode gets the
 * three finder patterns from FinderPatternFinder and estimates the module size from
 * black-white-black run lengths between them. It derives the grid dimension and version, and for
 * versions with alignment patterns it searches near the expected bottom-right corner with
 * findAlignment. A perspective transform from grid coordinates to image points is then handed to
 * GridSampler. The callback taken from the hints in decode is stored in a field and passed on by
 * findAlignment, so findAlignment uses whatever the last decode set.
 */
package com.fenterex;

import java.util.Map;

public final class QrDetector {
    private final BitMatrix image;
    private ResultCallback2 callback;

    public final DetectorResult decode(Map<DecodeHintType, ?> hints) throws FormatException, PreallocatedException {
        // The callback is optional; without hints, or without that key, it is null.
        ResultCallback2 callback = hints == null ? null : (ResultCallback2) hints.get(DecodeHintType.RESULT_POINT_CALLBACK);
        this.callback = callback;
        FinderPatternFinder finder = new FinderPatternFinder(this.image, callback);
        FinderPatternInfo info = finder.find(hints);
        WeightedPoint topLeft = info.getTopLeft();
        WeightedPoint topRight = info.getTopRight();
        WeightedPoint bottomLeft = info.getBottomLeft();
        // Averages the estimates along the top and left edges; under one pixel per module,
        // decoding fails.
        float moduleSize = (this.moduleSizeBetween(topLeft, topRight) + this.moduleSizeBetween(topLeft, bottomLeft)) / 2.0F;
        if (moduleSize < 1.0F) {
            throw PreallocatedException.getInstance();
        } else {
            int dimensionTopRight = MathUtils.round(ScanPoint.distance(topLeft, topRight) / moduleSize);
            int dimensionBottomLeft = MathUtils.round(ScanPoint.distance(topLeft, bottomLeft) / moduleSize);
            // Finder centers sit 3.5 modules in from each edge, so the center distance in modules
            // plus 7 is the side; distances of 14 and 15 give 14 + 7 = 21. The switch moves
            // remainder 0 up and remainder 2 down to the form 4n + 1 (24 to 25, 22 to 21), throws
            // on remainder 3 and leaves remainder 1 unchanged.
            int dimension = (dimensionTopRight + dimensionBottomLeft) / 2 + 7;
            // Snap the estimated dimension to the form 4n + 1
            switch (dimension & 0x03) {
                case 0:
                    dimension++;
                    break;
                case 2:
                    dimension--;
                    break;
                case 3:
                    throw PreallocatedException.getInstance();
            }
            int defaultNumber = Version.DEFAULT_NUMBER;
            if ((dimension % 4) != 1) {
                throw FormatException.getFormatInstance();
            }

            Version version;
            try {
                // A side of 4n + 17 gives version n, so 21 is version 1 and 25 is version 2; a
                // number Version rejects becomes a FormatException.
                version = Version.getVersionForNumber((dimension - 17) / 4);
            } catch (IllegalArgumentException e) {
                throw FormatException.getFormatInstance();
            }

            int modulesBetweenFPCenters = version.getDimensionForVersion() - 7;
            ScanPoint alignmentPattern = null;
            if (version.getAlignmentPatternCenters().length > 0) {
                // The fourth corner is estimated as topRight + bottomLeft - topLeft, completing a
                // parallelogram.
                float bottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
                float bottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
                // The bottom-right alignment center lies 3 modules inside that corner's
                // finder-center position, so the estimate stops at this fraction of the way; for
                // dimension 25, with centers 18 modules apart, it is 1 - 3/18, about 0.83.
                float correctionToTopLeft = 1.0F - 3.0F / (float) modulesBetweenFPCenters;
                int estAlignmentX = (int) (topLeft.getX() + correctionToTopLeft * (bottomRightX - topLeft.getX()));
                int estAlignmentY = (int) (topLeft.getY() + correctionToTopLeft * (bottomRightY - topLeft.getY()));
                // The search window grows from 4 to 8 to 16 module sizes, with each
                // PreallocatedException doubling it; if 16 also fails, the loop exits with
                // alignmentPattern still null.
                int i = 4;

                while (i <= 16) {
                    try {
                        alignmentPattern = this.findAlignment(moduleSize, estAlignmentX, estAlignmentY, i);
                        break;
                    } catch (PreallocatedException pe) {
                        i <<= 1;
                    }
                }
            }

            // Grid coordinate of the far finder centers, 3.5 modules in from the edge.
            float dimMinusThree = (float) dimension - 3.5F;
            float sourceBottomRightX;
            float sourceBottomRightY;
            float sourceBottomRight;
            if (alignmentPattern != null) {
                sourceBottomRightX = alignmentPattern.getX();
                sourceBottomRightY = alignmentPattern.getY();
                // The alignment center is 3 modules further in, at dimension - 6.5, so the found
                // point is mapped there instead of to the corner.
                sourceBottomRight = dimMinusThree - 3.0F;
            } else {
                sourceBottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
                sourceBottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
                sourceBottomRight = dimMinusThree;
            }

            // Grid points (3.5, 3.5), (d - 3.5, 3.5), the bottom-right source point and (3.5, d -
            // 3.5) map in that order to topLeft, topRight, the bottom-right estimate and
            // bottomLeft.
            PerspectiveTransform transform = PerspectiveTransform.quadToQuad(3.5F, 3.5F, dimMinusThree, 3.5F, sourceBottomRight, sourceBottomRight, 3.5F, dimMinusThree, topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(), sourceBottomRightX, sourceBottomRightY, bottomLeft.getX(), bottomLeft.getY());
            BitMatrix bits = GridSampler.sampleGrid(image, dimension, dimension, transform);
            ScanPoint[] points;
            if (alignmentPattern == null) {
                // Result points list bottomLeft, topLeft and topRight, then the alignment center
                // when one was found.
                points = new ScanPoint[]{bottomLeft, topLeft, topRight};
            } else {
                points = new ScanPoint[]{bottomLeft, topLeft, topRight, alignmentPattern};
            }

            return new DetectorResult(bits, points);
        }
    }

    public QrDetector(BitMatrix image) {
        this.image = image;
    }

    /**
     * Measures the run from the start point toward the target and again the same distance in the
     * opposite direction, then adds both and subtracts 1 because the start pixel is counted twice;
     * a NaN from either side makes the sum NaN.
     */
    private float blackWhiteBlackRunSize(int fromX, int fromY, int toX, int toY) {
        int width;
        float scale = blackWhiteBlackRunDistance(fromX, fromY, toX, toY);

        // Look the same distance in the opposite direction, clamped to the image
        int otherX1 = fromX - (toX - fromX);
        int otherY1;
        float xScale;
        // When the mirrored point leaves the image in x, the y offset shrinks in proportion; fromX
        // 10 and toX 50 give otherX1 -30, xScale 10/40 = 0.25 and x clamped to 0.
        if (otherX1 < 0) {
            xScale = (float) fromX / (float) (fromX - otherX1);
            width = 0;
        } else if (otherX1 >= this.image.getWidth()) {
            xScale = (float) (this.image.getWidth() - 1 - fromX) / (float) (otherX1 - fromX);
            width = this.image.getWidth() - 1;
        } else {
            xScale = 1.0F;
            width = otherX1;
        }

        otherY1 = (int) ((float) fromY - (float) (toY - fromY) * xScale);
        float yScale;
        int height;
        // The same clamp is applied in y, and yScale then shortens the x offset so the point stays
        // on the original line.
        if (otherY1 < 0) {
            yScale = (float) fromY / (float) (fromY - otherY1);
            height = 0;
        } else if (otherY1 >= this.image.getHeight()) {
            yScale = (float) (this.image.getHeight() - 1 - fromY) / (float) (otherY1 - fromY);
            height = this.image.getHeight() - 1;
        } else {
            yScale = 1.0F;
            height = otherY1;
        }

        width = (int) ((float) fromX + (float) (width - fromX) * yScale);
        scale += blackWhiteBlackRunDistance(fromX, fromY, width, height);
        return scale - 1.0F;
    }

    /**
     * Walks a Bresenham line from the start toward the target, swapping axes when steep so x is
     * always the major axis. It returns the pixel distance at which a black, white, black sequence
     * ends at the next white pixel.
     */
    private float blackWhiteBlackRunDistance(int fromX, int fromY, int toX, int toY) {
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        int x1;
        int y1;
        int x2;
        int y2;

        if (steep) {
            x1 = fromY;
            y1 = fromX;
            x2 = toY;
            y2 = toX;
        } else {
            x1 = fromX;
            y1 = fromY;
            x2 = toX;
            y2 = toY;
        }

        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int error = -dx / 2;
        int ystep = y1 < y2 ? 1 : -1;
        int xstep = x1 < x2 ? 1 : -1;
        int xLimit = x2 + xstep;
        // 0: in black, 1: in white, 2: in black again
        byte state = 0;
        int x = x1;

        for (int y = y1; x != xLimit; x += xstep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            // The pixel sought alternates: white in states 0 and 2, black in state 1. Finding it
            // advances the state, and in state 2 it ends the run.
            boolean isBlack = state == 1;
            if (isBlack == this.image.get(realX, realY)) {
                if (state == 2) {
                    return MathUtils.distance(x, y, x1, y1);
                }

                ++state;
            }

            error += dy;
            if (error > 0) {
                // Stops once the minor coordinate already equals its target.
                if (y == y2) {
                    break;
                }

                y += ystep;
                error -= dx;
            }
        }

        // Reaching the end while in the second black run counts the run to one step past the
        // target; fewer transitions give NaN.
        if (state == 2) {
            return MathUtils.distance(xLimit, y2, x1, y1);
        } else {
            return Float.NaN;
        }
    }

    /**
     * From a finder center, a black-white-black run crosses half the 3-module core, the white ring
     * and the outer black ring, 3.5 modules each way, so one two-sided run spans 7 modules. Two
     * runs are averaged by dividing by 14, and a NaN side is dropped.
     */
    private float moduleSizeBetween(WeightedPoint a, WeightedPoint b) {
        float result1 = this.blackWhiteBlackRunSize((int) a.getX(), (int) a.getY(), (int) b.getX(), (int) b.getY());
        float result2 = this.blackWhiteBlackRunSize((int) b.getX(), (int) b.getY(), (int) a.getX(), (int) a.getY());
        if (Float.isNaN(result1)) {
            return result2 / 7.0F;
        } else {
            return Float.isNaN(result2) ? result1 / 7.0F : (result1 + result2) / 14.0F;
        }
    }

    protected final AlignmentPatternResult findAlignment(float moduleSize, int estAlignmentX, int estAlignmentY, float allowanceFactor) throws PreallocatedException {
        // The window is the estimate plus or minus allowanceFactor module sizes, clamped to the
        // image; module size 4 and factor 4 give plus or minus 16 pixels.
        int allowance = (int) (allowanceFactor * moduleSize);
        int alignmentAreaLeftX = Math.max(0, estAlignmentX - allowance);
        int alignmentAreaRightX = Math.min(this.image.getWidth() - 1, estAlignmentX + allowance);
        // A window narrower than 3 modules in either axis is rejected with the exception decode
        // catches to retry with a larger factor.
        if ((float) (alignmentAreaRightX - alignmentAreaLeftX) < 3.0F * moduleSize) {
            throw PreallocatedException.getInstance();
        } else {
            int alignmentAreaTopY = Math.max(0, estAlignmentY - allowance);
            int alignmentAreaBottomY = Math.min(this.image.getHeight() - 1, estAlignmentY + allowance);
            if ((float) (alignmentAreaBottomY - alignmentAreaTopY) < 3.0F * moduleSize) {
                throw PreallocatedException.getInstance();
            } else {
                AlignmentPatternFinder alignmentFinder = new AlignmentPatternFinder(this.image, alignmentAreaLeftX, alignmentAreaTopY, alignmentAreaRightX - alignmentAreaLeftX, alignmentAreaBottomY - alignmentAreaTopY, moduleSize, this.callback);
                return alignmentFinder.find();
            }
        }
    }
}
