/*
 * Finds a one-dimensional code by reading single rows of a binarized image and passing each row to
 * the subclass's decodeRow. doDecode tries rows spreading out from the middle, and reads each row
 * forwards and then reversed. When a reversed read succeeds, it records orientation 180 and
 * mirrors the points. When nothing is found, decode can run doDecode again on the image from
 * invert(), adding 270 to the orientation and mapping the points back. The static helpers measure
 * bar and space widths and score them against a pattern.
 */
package com.galrelia.sdk;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public abstract class OneDReader implements CodeReader {
    public abstract CodeResult decodeRow(int rowNumber, BitArray row, EnumMap hints) throws StacklessException, NotFoundException2, NoTraceException;

    @Override // com.galrelia.sdk.CodeReader
    public void reset() {
    }

    public final CodeResult doDecode(ImageBinarizer binarizer, EnumMap hints) throws NotFoundException2 {
        AbstractImage image = binarizer.context.source;
        int width = image.width;
        int height = image.height;
        BitArray row = new BitArray(width);
        int middle = height >> 1;
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        // The row spacing is height/32, or height/256 with TRY_HARDER, and at least 1; a height of
        // 480 gives 15 or 1.
        int min = Math.max(1, height >> (tryHarder ? 8 : 5));
        for (int x = 0; x < (tryHarder ? height : 15); x++) {
            // rows are tried alternately on either side of the middle
            int rowStep = (x + 1) / 2;
            if ((x & 1) != 0) {
                rowStep = -rowStep;
            }
            // With middle 240 and spacing 15, the rows tried are 240, 225, 255, 210 and so on.
            int rowNumber = (rowStep * min) + middle;
            if (rowNumber < 0 || rowNumber >= height) {
                // The scan stops at the first row outside the image; the sides are not balanced
                // after that.
                break;
            }
            try {
                row = binarizer.getRow(rowNumber, row);
            } catch (NotFoundException2 e) {
                // A row the binarizer cannot supply is skipped, not treated as a failure.
                continue;
            }
            for (int attempt = 0; attempt < 2; attempt++) {
                if (attempt == 1) {
                    row.reverse();
                    if (hints != null) {
                        if (hints.containsKey(DecodeHintType.ALSO_INVERTED)) {
                            // ALSO_INVERTED is dropped from a copy of the hints, so the caller's
                            // map stays unchanged.
                            EnumMap newHints = new EnumMap(DecodeHintType.class);
                            newHints.putAll(hints);
                            newHints.remove(DecodeHintType.ALSO_INVERTED);
                            hints = newHints;
                        }
                    }
                }
                try {
                    CodeResult result = decodeRow(rowNumber, row, hints);
                    if (attempt == 1) {
                        result.putMetadata(ResultMetadataType.ORIENTATION, 180);
                        Vertex[] points = result.points;
                        if (points != null) {
                            // The x coordinate is mirrored; in a row 640 wide, x 100 becomes 539.
                            points[0] = new Vertex((width - points[0].coordX) - 1.0f, points[0].coordY);
                            points[1] = new Vertex((width - points[1].coordX) - 1.0f, points[1].coordY);
                        }
                    }
                    return result;
                } catch (SilentException ignored) {
                }
            }
        }
        throw NotFoundException2.INSTANCE;
    }

    @Override // com.galrelia.sdk.CodeReader
    public CodeResult decode(ImageBinarizer binarizer, EnumMap hints) throws StacklessException, NotFoundException2 {
        try {
            return doDecode(binarizer, hints);
        } catch (NotFoundException2 e) {
            // The rotated retry runs only with TRY_HARDER and when the source reports isRotated;
            // otherwise the original NotFoundException2 is thrown.
            if (hints != null && hints.containsKey(DecodeHintType.TRY_HARDER) && binarizer.context.source.isRotated()) {
                AbstractImage rotatedImage = binarizer.context.source.invert();
                CodeResult result = doDecode(new ImageBinarizer(new BinarizerContext(rotatedImage)), hints);
                Map metadata = result.metadata;
                // If there is no earlier orientation, the result is 270; an earlier 180 becomes
                // (180+270)%360 = 90.
                int orientation = (metadata == null || !metadata.containsKey(ResultMetadataType.ORIENTATION)) ? 270 : (((Integer) metadata.get(ResultMetadataType.ORIENTATION)).intValue() + 270) % 360;
                result.putMetadata(ResultMetadataType.ORIENTATION, orientation);
                Vertex[] points = result.points;
                if (points != null) {
                    int height = rotatedImage.height;
                    for (int i = 0; i < points.length; i++) {
                        Vertex resultPoint = points[i];
                        // Points are mapped back through the rotated height; with height 480, the
                        // point (10, 20) becomes (459, 10).
                        points[i] = new Vertex((height - resultPoint.coordY) - 1.0f, resultPoint.coordX);
                    }
                }
                return result;
            }
            throw e;
        }
    }

    /**
     * Steps left from start until one more color change than there are counters, and throws if the
     * row begins first. It then records forward from just after that change, so the counters hold
     * the runs that end at start.
     */
    public static void recordPatternInReverse(int start, BitArray row, int[] counters) throws NotFoundException2 {
        int length = counters.length;
        boolean isBlack = row.get(start);
        while (start > 0 && length >= 0) {
            start--;
            if (row.get(start) != isBlack) {
                length--;
                isBlack = !isBlack;
            }
        }
        if (length >= 0) {
            throw NotFoundException2.INSTANCE;
        }
        recordPattern(start + 1, row, counters);
    }

    /**
     * Fills counters with consecutive run lengths starting at start.
     */
    public static void recordPattern(int start, BitArray row, int[] counters) throws NotFoundException2 {
        int length = counters.length;
        Arrays.fill(counters, 0, length, 0);
        int size = row.size;
        if (start >= size) {
            throw NotFoundException2.INSTANCE;
        }
        boolean isWhite = !row.get(start);
        int counterPosition = 0;
        while (start < size) {
            if (row.get(start) ^ isWhite) {
                counters[counterPosition] = counters[counterPosition] + 1;
            } else {
                counterPosition++;
                if (counterPosition == length) {
                    break;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
            start++;
        }
        // Passes when every counter was filled, or when the last run reached the row's end; for
        // example, 1100111 with three counters gives [2,2,3].
        if (counterPosition != length && (counterPosition != length - 1 || start != size)) {
            throw NotFoundException2.INSTANCE;
        }
    }

    /**
     * Scales the pattern to the measured total width and returns the mean deviation per pixel.
     * Counters [2,4,2] against [1,2,1] give a unit width of 2 and a score of 0.
     */
    public static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int length = counters.length;
        int i = 0;
        int total = 0;
        int patternLength = 0;
        for (int x = 0; x < length; x++) {
            total += counters[x];
            patternLength += pattern[x];
        }
        if (total < patternLength) {
            // A width below one pixel per pattern unit cannot be matched reliably.
            return Float.POSITIVE_INFINITY;
        }
        float unitBarWidth = (float) total / patternLength;
        float maxVariance = maxIndividualVariance * unitBarWidth;
        float totalVariance = 0.0f;
        while (i < length) {
            float counter = counters[i];
            float scaledPattern = pattern[i] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxVariance) {
                // A single element outside the allowed deviation rejects the whole match.
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
            i++;
        }
        return totalVariance / total;
    }
}
