/*
 * Turns a grayscale luminance image into black and white bits, either one row at a time or as a
 * whole matrix. getRow compares a sharpened row against a black point that
 * BinarizerContext.estimateThreshold takes from a 32-bucket histogram. getBitMatrix gives images
 * of at least 40x40 a threshold for each 8x8 block, smoothed over 5x5 blocks, and gives smaller
 * images one global threshold. The buffer, buckets and matrix live in the shared context and are
 * reused by every call.
 */
package com.galrelia.sdk;

public final class ImageBinarizer {
    /**
     * Supplies the source image plus the scratch buffer, histogram buckets and matrix slot that
     * both methods reuse.
     */
    public final BinarizerContext context;
    /**
     * Null until the first getBitMatrix call, after which that same matrix is always returned.
     */
    public BitMatrix cachedMatrix;

    public ImageBinarizer(BinarizerContext context) {
        this.context = context;
    }

    /**
     * Returns the binarized row y. The passed row is reused only if it holds at least width bits;
     * otherwise a new BitArray comes back, so callers must use the return value.
     */
    public final BitArray getRow(int y, BitArray row) throws NotFoundException2 {
        BinarizerContext context = this.context;
        AbstractImage image = context.source;
        int width = image.width;
        int size = row.size;
        if (size < width) {
            row = new BitArray(width);
        } else {
            // A reused row is cleared first because the code below only sets bits and never clears
            // them.
            int length = row.bits.length;
            for (int i = 0; i < length; i++) {
                row.bits[i] = 0;
            }
        }
        if (context.buffer.length < width) {
            context.buffer = new byte[width];
        }
        // The buckets are shared with getBitMatrix, so the histogram is zeroed before each use.
        for (int i = 0; i < 32; i++) {
            context.buckets[i] = 0;
        }
        byte[] luminances = image.getRow(y, context.buffer);
        int[] buckets = context.buckets;
        for (int i = 0; i < width; i++) {
            // Shifting by 3 maps 0..255 into 32 buckets of 8 levels each; for example, luminance
            // 200 lands in bucket 25.
            buckets[(luminances[i] & 0xff) >> 3]++;
        }
        int blackPoint = BinarizerContext.estimateThreshold(buckets);
        // Rows narrower than 3 pixels have no left and right neighbours to sharpen with, so raw
        // luminance is compared directly.
        if (width < 3) {
            for (int x = 0; x < width; x++) {
                if ((luminances[x] & 0xff) < blackPoint) {
                    row.set(x);
                }
            }
        } else {
            // 用简单锐化（中心 *4 减左右）后再与阈值比较
            int left = luminances[0] & 0xff;
            int center = luminances[1] & 0xff;
            int x = 1;
            while (x < width - 1) {
                int next = x + 1;
                int right = luminances[next] & 0xff;
                // Example: left 100, center 50 and right 100 give (200-100-100)/2 = 0, so the
                // pixel is black for any black point above 0. The first and last pixels are never
                // set in this branch.
                if ((center * 4 - left - right) / 2 < blackPoint) {
                    row.set(x);
                }
                left = center;
                x = next;
                center = right;
            }
        }
        return row;
    }

    /**
     * Binarizes the whole image once and caches the result both here and in the context, so a
     * binarizer sharing the context skips the work.
     */
    public final BitMatrix getBitMatrix() throws NotFoundException2 {
        if (this.cachedMatrix == null) {
            BinarizerContext context = this.context;
            BitMatrix matrix = context.matrix;
            if (matrix == null) {
                AbstractImage source = context.source;
                int width = source.width;
                int height = source.height;
                // An image of at least 40 by 40 has at least 5 blocks of 8 in each direction,
                // which the 5x5 averaging below needs.
                if (width >= 40 && height >= 40) {
                    byte[] luminances = source.getMatrix();
                    // 按 8x8 分块
                    int subWidth = width >> 3;
                    // This is ceiling division by 8: a width of 45 gives 5 full blocks plus one
                    // partial block, so 6 columns.
                    if ((width & 7) != 0) {
                        subWidth++;
                    }
                    int subHeight = height >> 3;
                    if ((height & 7) != 0) {
                        subHeight++;
                    }
                    int[][] blackPoints = new int[subHeight][subWidth];
                    // 计算每个分块的黑点阈值
                    for (int y = 0; y < subHeight; y++) {
                        int yOffset = y << 3;
                        // The last partial block is moved back so it ends at the image edge,
                        // overlapping its neighbour; with height 45, block row 5 starts at 37, not
                        // 40.
                        int maxYOffset = height - 8;
                        if (yOffset > maxYOffset) {
                            yOffset = maxYOffset;
                        }
                        for (int x = 0; x < subWidth; x++) {
                            int xOffset = x << 3;
                            int maxXOffset = width - 8;
                            if (xOffset > maxXOffset) {
                                xOffset = maxXOffset;
                            }
                            int offset = yOffset * width + xOffset;
                            int yy = 0;
                            int max = 0;
                            int sum = 0;
                            int min = 255;
                            while (yy < 8) {
                                for (int xx = 0; xx < 8; xx++) {
                                    int pixel = luminances[offset + xx] & 0xff;
                                    sum += pixel;
                                    if (pixel < min) {
                                        min = pixel;
                                    }
                                    if (pixel > max) {
                                        max = pixel;
                                    }
                                }
                                // Once the range exceeds 24 the block has enough contrast, so the
                                // remaining rows are only summed. This inner loop leaves yy at 8,
                                // and the increment below then ends the outer loop.
                                if (max - min > 24) {
                                    // 对比度足够时只需继续累加剩余行
                                    while (true) {
                                        yy++;
                                        offset += width;
                                        if (yy >= 8) {
                                            break;
                                        }
                                        for (int xx = 0; xx < 8; xx++) {
                                            sum += luminances[offset + xx] & 0xff;
                                        }
                                    }
                                }
                                yy++;
                                offset += width;
                            }
                            // Shifting by 6 divides by the block's 64 pixels, giving its mean
                            // luminance.
                            int average = sum >> 6;
                            // A block whose range is 24 or less falls back to half its minimum
                            // luminance, unless the neighbour estimate below is higher than its
                            // minimum.
                            if (max - min <= 24) {
                                // 低对比度分块参考相邻分块的阈值
                                average = min / 2;
                                // Blocks in the first row or column lack the three earlier
                                // neighbours and keep half their minimum.
                                if (y > 0 && x > 0) {
                                    int[] previousRow = blackPoints[y - 1];
                                    int above = previousRow[x];
                                    int[] currentRow = blackPoints[y];
                                    int leftIndex = x - 1;
                                    // The left block is weighted twice, and the above and
                                    // above-left blocks once each; for example, left 80, above 60
                                    // and above-left 40 give (160+60+40)/4 = 65.
                                    int neighborAverage = (currentRow[leftIndex] * 2 + above + previousRow[leftIndex]) / 4;
                                    // With 65, a flat block whose minimum is 50 takes 65, while a
                                    // block whose minimum is 70 keeps 35.
                                    if (min < neighborAverage) {
                                        average = neighborAverage;
                                    }
                                }
                            }
                            blackPoints[y][x] = average;
                        }
                    }
                    BitMatrix result = new BitMatrix(width, height);
                    // 以 5x5 分块的平均阈值对每个分块二值化
                    for (int y = 0; y < subHeight; y++) {
                        int yOffset = y << 3;
                        int maxYOffset = height - 8;
                        if (yOffset > maxYOffset) {
                            yOffset = maxYOffset;
                        }
                        for (int x = 0; x < subWidth; x++) {
                            int xOffset = x << 3;
                            int maxXOffset = width - 8;
                            if (xOffset > maxXOffset) {
                                xOffset = maxXOffset;
                            }
                            // The 5x5 window center is clamped to 2..subWidth-3 so the window
                            // stays inside the grid. With subWidth 6, x values 0 to 2 use center 2
                            // and x values 3 to 5 use center 3; rows below are clamped the same
                            // way.
                            int left = subWidth - 3;
                            if (x < 2) {
                                left = 2;
                            } else if (x <= left) {
                                left = x;
                            }
                            int top = subHeight - 3;
                            if (y < 2) {
                                top = 2;
                            } else if (y <= top) {
                                top = y;
                            }
                            int sum = 0;
                            for (int dy = -2; dy <= 2; dy++) {
                                int[] blackRow = blackPoints[top + dy];
                                sum = blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2] + sum;
                            }
                            // The mean of the 25 surrounding block thresholds becomes the cutoff
                            // for all 64 pixels of this block.
                            int average = sum / 25;
                            int offset = yOffset * width + xOffset;
                            int yy = 0;
                            while (yy < 8) {
                                for (int xx = 0; xx < 8; xx++) {
                                    // Here a pixel equal to the cutoff counts as black, unlike the
                                    // strict comparison used for rows and small images.
                                    if ((luminances[offset + xx] & 0xff) <= average) {
                                        result.set(xOffset + xx, yOffset + yy);
                                    }
                                }
                                yy++;
                                offset += width;
                            }
                        }
                    }
                    context.matrix = result;
                } else {
                    // 小图使用全局直方图阈值
                    BitMatrix result = new BitMatrix(width, height);
                    if (context.buffer.length < width) {
                        context.buffer = new byte[width];
                    }
                    for (int i = 0; i < 32; i++) {
                        context.buckets[i] = 0;
                    }
                    int[] buckets = context.buckets;
                    // Samples four rows, at 1/5 to 4/5 of the height, and only the middle three
                    // fifths of each; with a width of 100 that is columns 20 to 79.
                    for (int i = 1; i < 5; i++) {
                        byte[] row = source.getRow(height * i / 5, context.buffer);
                        int right = width * 4 / 5;
                        for (int x = width / 5; x < right; x++) {
                            buckets[(row[x] & 0xff) >> 3]++;
                        }
                    }
                    int blackPoint = BinarizerContext.estimateThreshold(buckets);
                    byte[] luminances = source.getMatrix();
                    for (int y = 0; y < height; y++) {
                        int offset = y * width;
                        for (int x = 0; x < width; x++) {
                            if ((luminances[offset + x] & 0xff) < blackPoint) {
                                result.set(x, y);
                            }
                        }
                    }
                    context.matrix = result;
                }
                matrix = context.matrix;
            }
            this.cachedMatrix = matrix;
        }
        return this.cachedMatrix;
    }

    /**
     * Gives the bit matrix as text, or an empty string when getBitMatrix throws
     * NotFoundException2.
     */
    @Override
    public final String toString() {
        try {
            if (false) {
                throw (NotFoundException2) null;
            }
            return this.getBitMatrix().toString();
        } catch (NotFoundException2 notFoundException) {
            return "";
        }
    }
}
