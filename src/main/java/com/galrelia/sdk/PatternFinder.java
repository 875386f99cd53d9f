/*
 * Locates rectangular finder patterns in a BitMatrix by matching runs of set and unset pixels
 * against reference run-length patterns. findRowPattern finds, in a single row, a window of runs
 * whose proportions score close to the pattern. findFinderCorners climbs and descends from a
 * matching row to bound the pattern vertically and returns its four corners. findPatterns chains
 * two such searches, starting the second from a corner found by the first, and gathers the corners
 * into an eight-slot array.
 */
package com.galrelia.sdk;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class PatternFinder {
    public static final int[] EMPTY_PATTERN_A = new int[]{};
    public static final int[] EMPTY_PATTERN_B = new int[]{};
    public static final int[] EMPTY_PATTERN_C = new int[]{};
    public static final int[] EMPTY_PATTERN_D = new int[]{};

    /**
     * Compares observed run lengths a with reference proportions b, and lower is better. For
     * a={2,2,6,2,2} against b={1,1,3,1,1}, the unit is 14/7=2, every expected run matches, and the
     * score is 0.
     */
    public static float scoreRatio(int[] a, int[] b) {
        int sumA = 0;
        int sumB = 0;
        int length = a.length;

        int i;
        for(i = 0; i < length; ++i) {
            sumA += a[i];
            sumB += b[i];
        }

        // Fewer observed pixels than pattern units means a module smaller than one pixel, which is
        // rejected outright.
        if (sumA < sumB) {
            return Float.POSITIVE_INFINITY;
        } else {
            float unitA = (float)sumA / (float)sumB;
            // No single run may differ from its expected length by more than 0.8 of a module.
            float unitSum = 0.8f * unitA;
            float ans = 0.0f;

            for(i = 0; i < length; ++i) {
                int ai = a[i];
                float bi = (float)b[i] * unitA;
                float diff;
                if ((float)ai > bi) {
                    diff = (float)ai - bi;
                } else {
                    diff = bi - (float)ai;
                }

                if (diff > unitSum) {
                    return Float.POSITIVE_INFINITY;
                }

                ans += diff;
            }

            // The summed deviation is normalised by the total width, so the 0.42 threshold used by
            // callers is independent of scale.
            return ans / (float)sumA;
        }
    }

    /**
     * A result is added only when the image has rows and at least slot 0 or slot 3 was filled. The
     * list holds at most one corner array.
     */
    public static ArrayList findPatterns(BitMatrix image) {
        ArrayList res = new ArrayList();
        int h = image.height;
        if (h > 0) {
            int w = image.width;
            Vertex[] a = new Vertex[8];
            int x = 0;
            int y = 0;
            Vertex[] rpPair = findFinderCorners(image, h, w, y, x, EMPTY_PATTERN_C);
            int[] order = EMPTY_PATTERN_A;

            // The order array maps each returned corner (top-left, top-right, bottom-left,
            // bottom-right) to its slot in the combined array.
            for(int i = 0; i < 4; ++i) {
                a[order[i]] = rpPair[i];
            }

            // The corner stored in slot 4 by the first search becomes the starting point of the
            // second search. If that corner is missing, the second search starts at (0,0).
            Vertex Vertex = a[4];
            if (Vertex != null) {
                x = (int)Vertex.coordX;
                y = (int)Vertex.coordY;
            }

            rpPair = findFinderCorners(image, h, w, y, x, EMPTY_PATTERN_D);
            order = EMPTY_PATTERN_B;

            // x is reused as the loop counter once the second search has been started.
            for(x = 0; x < 4; ++x) {
                a[order[x]] = rpPair[x];
            }

            if (a[0] != null || a[3] != null) {
                res.add(a);
            }
        }

        return res;
    }

    /**
     * sb is caller-owned scratch with one counter per pattern run and is cleared on entry. A match
     * returns the start column and the column just past the last run. Otherwise the result is
     * null.
     */
    public static int[] findRowPattern(BitMatrix image, int x, int y, int w, int[] Pab, int[] sb) {
        Arrays.fill(sb, 0, sb.length, 0);

        int k;
        // Steps left by at most three columns while the pixel is set, so a dark run that begins
        // just before x is counted from its real start.
        for(k = 0; image.get(x, y) && x > 0; --x) {
            if (k++ >= 3) {
                break;
            }
        }

        k = x;
        int kOffset = 0;
        boolean searchState = false;
        int len = Pab.length;
        int ix = x;

        while(ix < w) {
            // The first run counted is of set pixels, and the runs then alternate in colour.
            if (searchState ^ image.get(ix, y)) {
                ++sb[kOffset];
            } else if (kOffset == len - 1) {
                // A window holding every run is tested when a colour change ends it. In that case
                // ix is the first pixel after the pattern.
                if (scoreRatio(sb, Pab) < 0.42f) {
                    return new int[]{k, ix};
                }

                // On a failed test the window slides forward by two runs, keeping the same
                // starting colour. For five runs, k advances by sb[0]+sb[1], sb[0..2] take the old
                // sb[2..4], and the current pixel starts sb[3] at 1.
                int sbOffset = len - 1;
                k += sb[0] + sb[1];
                System.arraycopy(sb, 2, sb, 0, sbOffset - 1);
                sb[sbOffset - 1] = 0;
                sb[sbOffset] = 0;
                --kOffset;
                sb[kOffset] = 1;
                searchState = !searchState;
            } else {
                // The colour change starts the next run.
                ++kOffset;
                sb[kOffset] = 1;
                searchState = !searchState;
            }

            ++ix;
        }

        // A pattern whose last run reaches the right edge is still accepted, ending at the last
        // column.
        if (kOffset == len - 1 && scoreRatio(sb, Pab) < 0.42f) {
            return new int[]{k, ix - 1};
        } else {
            return null;
        }
    }

    /**
     * Returns the corners as {top-left, top-right, bottom-left, bottom-right}. All four are null
     * when no row matches or when the matched block is under 10 rows tall.
     */
    public static Vertex[] findFinderCorners(BitMatrix image, int h, int w, int y, int x, int[] Pab) {
        Vertex[] rpPair = new Vertex[4];
        int[] sb = new int[Pab.length];
        int[] rowRangeUp = null;
        boolean ready = false;

        int top;
        int yOffset;
        int[] rowRangeDown;
        // Rows are sampled five apart to find a first match quickly.
        for(top = y; top < h; top += 5) {
            rowRangeDown = findRowPattern(image, x, top, w, Pab, sb);
            if (rowRangeDown != null) {
                // rowRangeUp always keeps the last row that matched while the search climbs one
                // row at a time to the pattern's true top edge.
                for(rowRangeUp = rowRangeDown; top > 0; rowRangeUp = rowRangeDown) {
                    yOffset = top - 1;
                    rowRangeDown = findRowPattern(image, x, yOffset, w, Pab, sb);
                    if (rowRangeDown == null) {
                        break;
                    }

                    top = yOffset;
                }

                rpPair[0] = new Vertex((float)rowRangeUp[0], (float)top);
                rpPair[1] = new Vertex((float)rowRangeUp[1], (float)top);
                ready = true;
                break;
            }
        }

        yOffset = top + 1;
        int errLim;
        if (ready) {
            errLim = 0;
            int xL = (int)rpPair[0].coordX;
            int xR = (int)rpPair[1].coordX;

            while(yOffset < h) {
                rowRangeDown = findRowPattern(image, xL, yOffset, w, Pab, sb);
                // A row continues the pattern only if both of its ends lie within 5 pixels of the
                // previous row's ends. This lets the edges drift gradually.
                if (rowRangeDown != null && Math.abs(xL - rowRangeDown[0]) < 5 && Math.abs(xR - rowRangeDown[1]) < 5) {
                    rowRangeUp = rowRangeDown;
                    xL = rowRangeDown[0];
                    xR = rowRangeDown[1];
                    errLim = 0;
                } else {
                    // Up to 26 consecutive misses are tolerated, so thin breaks in the pattern do
                    // not end it. The 27th miss stops the scan.
                    if (errLim > 25) {
                        break;
                    }

                    ++errLim;
                }

                ++yOffset;
            }

            // Backs up over the trailing misses to the last accepted row. For example, a stop on
            // the 27th miss at row 140 puts the bottom at row 113, where the last match was.
            yOffset -= errLim + 1;
            rpPair[2] = new Vertex((float)rowRangeUp[0], (float)yOffset);
            rpPair[3] = new Vertex((float)rowRangeUp[1], (float)yOffset);
        }

        if (yOffset - top < 10) {
            for(errLim = 0; errLim < 4; ++errLim) {
                rpPair[errLim] = null;
            }
        }

        return rpPair;
    }
}
