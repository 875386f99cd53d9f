/*
 * Converts a grayscale luminance source into black and white bits, either for the whole image at
 * once or for one row at a time. When both sides are at least 40 pixels, the whole-image path
 * thresholds each 8x8 block against the black points of the blocks around it. Smaller images get
 * one global threshold taken from a 32-bucket luminance histogram of sampled rows. The single-row
 * path builds the same kind of histogram for its row, and both histogram paths call
 * computeThreshold, which picks a valley between the two main peaks and throws when no such split
 * exists. The row buffer and histogram are instance fields reused across calls.
 */
package com.fenterex;

public final class AdaptiveBinarizer extends AbstractMatrixSource {
    /**
     * Zero-length placeholder, so the first row read allocates a buffer sized to the image width.
     */
    private static final byte[] EMPTY = new byte[0];

    /**
     * Cached result of toBitMatrix; once set, later calls return the same matrix without
     * recomputing it.
     */
    private BitMatrix binarized;
    /**
     * Grown on demand to the widest row requested, then reused by every later row read.
     */
    private byte[] rowBuffer;
    /**
     * 32 buckets, each covering 8 luminance levels (value >> 3); zeroed before each use.
     */
    private final int[] histogram;

    public AdaptiveBinarizer(ByteSource source) {
        super(source);
        this.rowBuffer = EMPTY;
        this.histogram = new int[32];
    }

    @Override
    public final BitMatrix toBitMatrix() {
        BitMatrix cached = this.binarized;
        if (cached != null) {
            return cached;
        } else {
            ByteSource source = this.getSpec();
            int width = source.getWidth();
            int height = source.getHeight();
            // Forty pixels give at least five blocks per side, which the 5x5 averaging window
            // below needs; smaller images fall back to the global histogram threshold.
            if (width >= 40 && height >= 40) {
                byte[] luminances = source.getMatrix();
                // Block counts round up: a width of 50 gives 6 full blocks plus one partial, so 7.
                int blocksWide = width >> 3;
                if ((width & 7) != 0) {
                    ++blocksWide;
                }

                int blocksHigh = height >> 3;
                if ((height & 7) != 0) {
                    ++blocksHigh;
                }

                int[][] blackPoints = new int[blocksHigh][blocksWide];

                // Estimate a black point for every 8x8 block.
                for (int blockY = 0; blockY < blocksHigh; ++blockY) {
                    int top = blockY << 3;
                    // Clamp the top so an 8-row block never reads below the last row.
                    int maxTop = height - 8;
                    if (top > maxTop) {
                        top = maxTop;
                    }

                    for (int blockX = 0; blockX < blocksWide; ++blockX) {
                        int left = blockX << 3;
                        // The last block is pulled back to end at the edge: with width 50 the
                        // seventh block starts at 42, not 48, and overlaps the sixth.
                        int maxLeft = width - 8;
                        if (left > maxLeft) {
                            left = maxLeft;
                        }

                        int offset = top * width + left;
                        int sum = 0;
                        int min = 255;
                        int max = 0;
                        for (int yy = 0; yy < 8; ++yy, offset += width) {
                            for (int xx = 0; xx < 8; ++xx) {
                                int pixel = luminances[offset + xx] & 255;
                                sum += pixel;
                                if (pixel < min) {
                                    min = pixel;
                                }

                                if (pixel > max) {
                                    max = pixel;
                                }
                            }

                            // Checked after each row: once the spread exceeds 24, the rest of the
                            // block is summed in the loop below, which runs yy up to 8 so the
                            // outer loop ends as well.
                            if (max - min > 24) {
                                // Enough contrast: finish the sum without tracking min and max.
                                for (++yy, offset += width; yy < 8; ++yy, offset += width) {
                                    for (int xx = 0; xx < 8; ++xx) {
                                        sum += luminances[offset + xx] & 255;
                                    }
                                }
                            }
                        }

                        // Dividing by 64, the pixel count of a block, gives the mean.
                        int average = sum >> 6;
                        if (max - min <= 24) {
                            // Low contrast: use half the minimum, or the neighbours' black point if it lies above the minimum.
                            average = min / 2;
                            // Blocks in the first row or column lack the three computed
                            // neighbours, so they keep min/2.
                            if (blockY > 0 && blockX > 0) {
                                // The left neighbour counts twice: left 100, up 80 and up-left 60
                                // give (200+80+60)/4 = 85, which replaces min/2 only when this
                                // block's min is below 85.
                                int neighbourAverage = (blackPoints[blockY][blockX - 1] * 2 + blackPoints[blockY - 1][blockX] + blackPoints[blockY - 1][blockX - 1]) / 4;
                                if (min < neighbourAverage) {
                                    average = neighbourAverage;
                                }
                            }
                        }

                        blackPoints[blockY][blockX] = average;
                    }
                }

                BitMatrix matrix = new BitMatrix(width, height);

                // Threshold every block with the mean black point of the surrounding 5x5 blocks.
                for (int blockY = 0; blockY < blocksHigh; ++blockY) {
                    int top = blockY << 3;
                    int maxTop = height - 8;
                    if (top > maxTop) {
                        top = maxTop;
                    }

                    for (int blockX = 0; blockX < blocksWide; ++blockX) {
                        int left = blockX << 3;
                        int maxLeft = width - 8;
                        if (left > maxLeft) {
                            left = maxLeft;
                        }

                        // Clamp the window centre to the range 2 to blocksWide-3 so columns
                        // centre-2 to centre+2 stay inside the grid; with 7 blocks wide, block 0
                        // uses centre 2 and block 6 uses centre 4.
                        int centerX = blocksWide - 3;
                        if (blockX < 2) {
                            centerX = 2;
                        } else if (blockX <= centerX) {
                            centerX = blockX;
                        }

                        // Same clamp for the window rows.
                        int centerY = blocksHigh - 3;
                        if (blockY < 2) {
                            centerY = 2;
                        } else if (blockY <= centerY) {
                            centerY = blockY;
                        }

                        int sum = 0;

                        for (int dy = -2; dy <= 2; ++dy) {
                            int[] blackRow = blackPoints[centerY + dy];
                            sum = blackRow[centerX - 2] + blackRow[centerX - 1] + blackRow[centerX] + blackRow[centerX + 1] + blackRow[centerX + 2] + sum;
                        }

                        // Mean of the 25 block black points.
                        int threshold = sum / 25;
                        int offset = top * width + left;

                        for (int yy = 0; yy < 8; ++yy, offset += width) {
                            for (int xx = 0; xx < 8; ++xx) {
                                // Pixels equal to the threshold are marked too, and the code only
                                // sets bits, so a pixel in two overlapping edge blocks is marked
                                // if either block's threshold marks it.
                                if ((luminances[offset + xx] & 255) <= threshold) {
                                    matrix.set(left + xx, top + yy);
                                }
                            }
                        }
                    }
                }

                this.binarized = matrix;
            } else {
                ByteSource smallSource = this.getSpec();
                int smallWidth = smallSource.getWidth();
                int smallHeight = smallSource.getHeight();
                BitMatrix matrix = new BitMatrix(smallWidth, smallHeight);
                if (this.rowBuffer.length < smallWidth) {
                    this.rowBuffer = new byte[smallWidth];
                }

                for (int i = 0; i < 32; ++i) {
                    this.histogram[i] = 0;
                }

                int[] buckets = this.histogram;

                // Sample the middle of four rows spread over the image.
                for (int i = 1; i < 5; ++i) {
                    // Rows at 1/5, 2/5, 3/5 and 4/5 of the height, e.g. rows 6, 12, 18 and 24 for
                    // a height of 30.
                    byte[] row = smallSource.getRow(smallHeight * i / 5, this.rowBuffer);
                    int right = smallWidth * 4 / 5;

                    // Only the middle three fifths of each row are counted: a width of 30 gives
                    // columns 6 to 23.
                    for (int x = smallWidth / 5; x < right; ++x) {
                        ++buckets[(row[x] & 255) >> 3];
                    }
                }

                // Throws if the sampled histogram has no clear split into dark and light peaks.
                int blackPoint = computeThreshold(buckets);
                byte[] luminances = smallSource.getMatrix();

                for (int y = 0; y < smallHeight; ++y) {
                    int offset = y * smallWidth;

                    for (int x = 0; x < smallWidth; ++x) {
                        // Strictly below, unlike the block path, which also marks pixels equal to
                        // the threshold.
                        if ((luminances[offset + x] & 255) < blackPoint) {
                            matrix.set(x, y);
                        }
                    }
                }

                this.binarized = matrix;
            }

            return this.binarized;
        }
    }

    @Override
    public final BitVector getChild(int y, BitVector row) {
        ByteSource source = this.getSpec();
        int width = source.getWidth();
        // The caller's vector is reused when it is wide enough; otherwise a new one of the image
        // width is made.
        if (row == null || row.getSize() < width) {
            row = new BitVector(width);
        } else {
            row.clear();
        }

        if (this.rowBuffer.length < width) {
            this.rowBuffer = new byte[width];
        }

        for (int i = 0; i < 32; ++i) {
            this.histogram[i] = 0;
        }

        byte[] luminances = source.getRow(y, this.rowBuffer);
        int[] buckets = this.histogram;

        for (int x = 0; x < width; ++x) {
            // The histogram covers the whole row, not just the middle fifths sampled in the
            // small-image path.
            ++buckets[(luminances[x] & 255) >> 3];
        }

        int blackPoint = computeThreshold(buckets);
        // Rows under three pixels have no inner pixel with two neighbours, so each pixel is
        // compared directly.
        if (width < 3) {
            for (int x = 0; x < width; ++x) {
                if ((luminances[x] & 255) < blackPoint) {
                    row.setBit(x);
                }
            }
        } else {
            // Sharpen each pixel against its neighbours before thresholding.
            int left = luminances[0] & 255;
            int center = luminances[1] & 255;

            for (int x = 1; x < width - 1; ++x) {
                int right = luminances[x + 1] & 255;
                // The expression equals 2*centre - (left+right)/2, which leaves flat ground
                // unchanged and deepens dark points: left and right 120 with centre 80 gives
                // (320-240)/2 = 40. The first and last pixels are never marked here.
                if ((center * 4 - left - right) / 2 < blackPoint) {
                    row.setBit(x);
                }

                left = center;
                center = right;
            }
        }

        return row;
    }

    /**
     * Returns a luminance threshold from a histogram; e.g. peaks at buckets 4 and 20 with the
     * deepest valley at 12 return 96.
     */
    private static int computeThreshold(int[] buckets) {
        int numBuckets = buckets.length;
        int maxBucketCount = 0;
        int firstPeak = 0;
        int firstPeakSize = 0;

        // firstPeak ends as the first bucket holding the largest count, and maxBucketCount ends
        // equal to that count.
        for (int x = 0; x < numBuckets; ++x) {
            int count = buckets[x];
            if (count > firstPeakSize) {
                firstPeak = x;
                firstPeakSize = count;
            }

            if (count > maxBucketCount) {
                maxBucketCount = count;
            }
        }

        // The second peak is the bucket that is both large and far from the first peak.
        int secondPeak = 0;
        int secondPeakScore = 0;

        for (int x = 0; x < numBuckets; ++x) {
            int distance = x - firstPeak;
            // Squaring the distance favours a smaller bucket far from the first peak over a tall
            // one beside it; the first peak itself scores 0.
            int score = buckets[x] * distance * distance;
            if (score > secondPeakScore) {
                secondPeak = x;
                secondPeakScore = score;
            }
        }

        // Order the peaks so firstPeak is the darker one and the valley search runs between them.
        if (firstPeak > secondPeak) {
            int swap = firstPeak;
            firstPeak = secondPeak;
            secondPeak = swap;
        }

        // With 32 buckets, peaks 2 or fewer buckets apart count as one; an all-zero histogram
        // lands here too, since both peaks stay at bucket 0.
        if (secondPeak - firstPeak <= numBuckets / 16) {
            throw sneakyThrow(PreallocatedException.getInstance());
        } else {
            // Find the deepest valley between the two peaks.
            int bestValley = secondPeak - 1;
            int bestValleyScore = -1;

            for (int x = secondPeak - 1; x > firstPeak; --x) {
                int fromFirst = x - firstPeak;
                // The score grows with depth below the tallest bucket, with distance from the
                // second peak and with the square of distance from the first; on ties the higher
                // bucket wins, because the scan runs downward and only a strictly larger score
                // replaces it.
                int score = (maxBucketCount - buckets[x]) * ((secondPeak - x) * (fromFirst * fromFirst));
                if (score > bestValleyScore) {
                    bestValley = x;
                    bestValleyScore = score;
                }
            }

            // Shift left by 3 to turn the bucket index back into the lowest luminance in that
            // bucket.
            return bestValley << 3;
        }
    }

    // Rethrows without requiring a throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred type lets a checked exception leave without a throws
        // clause; the RuntimeException return type only lets callers write throw, so the compiler
        // treats that branch as ending.
        throw (T) thrown;
    }
}
