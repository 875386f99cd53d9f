package com.fenterex;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Base of the one-dimensional readers: scans rows of the image out from its middle, each row both ways, and hands
 * each row to {@link #decodeRow(int, BitVector, Map)}.
 */
public abstract class Reader implements CodeReader {

    @Override
    public ResourceEntry decode(ByteStreamWrapper image) throws PreallocatedException {
        return decode(image, null);
    }

    @Override
    public ResourceEntry decode(ByteStreamWrapper image, Map<DecodeHintType, ?> hints)
            throws PreallocatedException {
        try {
            return doDecode(image, hints);
        } catch (PreallocatedException notFound) {
            boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
            if (!tryHarder || !image.isHeadFull()) {
                throw notFound;
            }
            // Try again with the image turned a quarter counter-clockwise, for vertical barcodes
            ByteStreamWrapper rotatedImage = image.copy();
            ResourceEntry result = doDecode(rotatedImage, hints);
            Map<ResultMetadataType, ?> metadata = result.getResultMetadata();
            int orientation = 270;
            if (metadata != null && metadata.containsKey(ResultMetadataType.ORIENTATION)) {
                orientation = (orientation + (Integer) metadata.get(ResultMetadataType.ORIENTATION)) % 360;
            }
            result.putExtra(ResultMetadataType.ORIENTATION, orientation);
            ScanPoint[] points = result.getResultPoints();
            if (points != null) {
                int height = rotatedImage.getCount();
                for (int i = 0; i < points.length; i++) {
                    points[i] = new ScanPoint(height - points[i].getY() - 1, points[i].getX());
                }
            }
            return result;
        }
    }

    @Override
    public void reset() {
    }

    private ResourceEntry doDecode(ByteStreamWrapper image, Map<DecodeHintType, ?> hints)
            throws PreallocatedException {
        int width = image.getBits();
        int height = image.getCount();
        BitVector row = new BitVector(width);

        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
        // Without trying harder, 15 rows 1/32 apart: about the middle half of the image
        int maxLines = tryHarder ? height : 15;

        int middle = height / 2;
        for (int x = 0; x < maxLines; x++) {
            // Out from the middle: one row above, then one below
            int rowStepsAboveOrBelow = (x + 1) / 2;
            boolean isAbove = (x & 0x01) == 0;
            int rowNumber = middle + rowStep * (isAbove ? rowStepsAboveOrBelow : -rowStepsAboveOrBelow);
            if (rowNumber < 0 || rowNumber >= height) {
                break;
            }
            try {
                row = image.write(rowNumber, row);
            } catch (PreallocatedException notFound) {
                // a row too even to threshold: go on to the next
                continue;
            }

            // The second attempt reads the row reversed, for upside-down barcodes
            for (int attempt = 0; attempt < 2; attempt++) {
                if (attempt == 1) {
                    row.reverse();
                    // Candidate points are reported for the first reading only
                    if (hints != null && hints.containsKey(DecodeHintType.RESULT_POINT_CALLBACK)) {
                        Map<DecodeHintType, Object> newHints = new EnumMap<>(DecodeHintType.class);
                        newHints.putAll(hints);
                        newHints.remove(DecodeHintType.RESULT_POINT_CALLBACK);
                        hints = newHints;
                    }
                }
                try {
                    ResourceEntry result = decodeRow(rowNumber, row, hints);
                    if (attempt == 1) {
                        result.putExtra(ResultMetadataType.ORIENTATION, 180);
                        ScanPoint[] points = result.getResultPoints();
                        if (points != null) {
                            points[0] = new ScanPoint(width - points[0].getX() - 1, points[0].getY());
                            points[1] = new ScanPoint(width - points[1].getX() - 1, points[1].getY());
                        }
                    }
                    return result;
                } catch (NoStackTraceException re) {
                    // this row holds no barcode that reads
                }
            }
        }
        throw PreallocatedException.getInstance();
    }

    /**
     * Records the widths of successive runs of white and black pixels in a row, from a given point, until
     * {@code counters} is full.
     *
     * @param start    offset into the row to start at
     * @param row      the row to read
     * @param counters filled with the run widths
     * @throws PreallocatedException if the row ends before the counters are filled
     */
    protected static void recordPattern(int start, BitVector row, int[] counters) throws PreallocatedException {
        int numCounters = counters.length;
        Arrays.fill(counters, 0, numCounters, 0);
        int end = row.getSize();
        if (start >= end) {
            throw PreallocatedException.getInstance();
        }
        boolean isWhite = !row.getBit(start);
        int counterPosition = 0;
        int i = start;
        while (i < end) {
            if (row.getBit(i) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (++counterPosition == numCounters) {
                    break;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
            i++;
        }
        // The last run may run off the end of the row
        if (!(counterPosition == numCounters || (counterPosition == numCounters - 1 && i == end))) {
            throw PreallocatedException.getInstance();
        }
    }

    /**
     * @param counters              observed run widths
     * @param pattern               expected widths, in units
     * @param maxIndividualVariance the most any one run may differ from the pattern, in units
     * @return the total difference between the runs and the pattern, as a share of the total width, or
     * {@link Float#POSITIVE_INFINITY} if a run differs too much
     */
    protected static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < numCounters; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        if (total < patternLength) {
            // fewer pixels than units: too small to read reliably
            return Float.POSITIVE_INFINITY;
        }
        float unitBarWidth = (float) total / patternLength;
        maxIndividualVariance *= unitBarWidth;
        float totalVariance = 0.0f;
        for (int x = 0; x < numCounters; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / total;
    }

    /**
     * Reads a barcode from one row of the image.
     *
     * @param rowNumber the row's number from the top of the image
     * @param row       the black and white pixels of the row
     * @param hints     decode hints, may be null
     * @return the barcode read
     */
    public abstract ResourceEntry decodeRow(int rowNumber, BitVector row, Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException, PreallocatedException;
}
