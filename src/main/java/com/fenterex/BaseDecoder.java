package com.fenterex;

import java.util.Arrays;
import java.util.Map;

/**
 * Base of the UPC/EAN readers: finds the start guard, has the subclass read the digits between the guards, checks the
 * end guard, its quiet zone and the check digit.
 */
public abstract class BaseDecoder extends Reader {

    // Largest average and single-run variance a digit or guard may show and still match
    private static final float MAX_AVG_VARIANCE = 0.48f;
    private static final float MAX_INDIVIDUAL_VARIANCE = 0.7f;

    /** Start and end guard: bar, space, bar. */
    private static final int[] START_END_PATTERN = {1, 1, 1};

    /** Middle guard between the two halves. */
    static final int[] GUARD_PATTERN = {1, 1, 1, 1, 1};

    /**
     * Run widths of the right half's digits 0-9 (space, bar, space, bar as read from the left; the same widths as
     * the left half's L codes).
     */
    static final int[][] R_PATTERNS = {
            {3, 2, 1, 1}, // 0
            {2, 2, 2, 1}, // 1
            {2, 1, 2, 2}, // 2
            {1, 4, 1, 1}, // 3
            {1, 1, 3, 2}, // 4
            {1, 2, 3, 1}, // 5
            {1, 1, 1, 4}, // 6
            {1, 3, 1, 2}, // 7
            {1, 2, 1, 3}, // 8
            {3, 1, 1, 2}  // 9
    };

    /**
     * Run widths of the left half's digits: rows 0-9 the L codes, rows 10-19 the G codes (the L codes reversed), so
     * a match of 10 or more is a G-coded digit.
     */
    static final int[][] L_PATTERNS = new int[20][];

    static {
        System.arraycopy(R_PATTERNS, 0, L_PATTERNS, 0, 10);
        for (int i = 10; i < 20; i++) {
            int[] widths = R_PATTERNS[i - 10];
            int[] reversed = new int[widths.length];
            for (int j = 0; j < widths.length; j++) {
                reversed[j] = widths[widths.length - j - 1];
            }
            L_PATTERNS[i] = reversed;
        }
    }

    private final StringBuilder decodeRowStringBuffer = new StringBuilder(20);

    static int[] findStartGuardPattern(BitVector row) throws PreallocatedException {
        boolean foundStart = false;
        int[] startRange = null;
        int nextStart = 0;
        int[] counters = new int[START_END_PATTERN.length];
        while (!foundStart) {
            Arrays.fill(counters, 0);
            startRange = findGuardPattern(row, nextStart, false, START_END_PATTERN, counters);
            int start = startRange[0];
            nextStart = startRange[1];
            // A quiet zone at least as wide as the guard must precede it, inside the image
            int quietStart = start - (nextStart - start);
            if (quietStart >= 0) {
                foundStart = row.isRangeClear(quietStart, start);
            }
        }
        return startRange;
    }

    /**
     * @param row        the row to search
     * @param rowOffset  where to start searching
     * @param whiteFirst whether the pattern starts with a space
     * @param pattern    the run widths to find
     * @return start and end offset of the pattern in the row
     * @throws PreallocatedException if the pattern is not in the row
     */
    static int[] findGuardPattern(BitVector row, int rowOffset, boolean whiteFirst, int[] pattern)
            throws PreallocatedException {
        return findGuardPattern(row, rowOffset, whiteFirst, pattern, new int[pattern.length]);
    }

    private static int[] findGuardPattern(BitVector row, int rowOffset, boolean whiteFirst, int[] pattern,
                                          int[] counters) throws PreallocatedException {
        int width = row.getSize();
        rowOffset = whiteFirst ? row.nextClearBit(rowOffset) : row.nextSetBit(rowOffset);
        int counterPosition = 0;
        int patternStart = rowOffset;
        int patternLength = pattern.length;
        boolean isWhite = whiteFirst;
        for (int x = rowOffset; x < width; x++) {
            if (row.getBit(x) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                        return new int[]{patternStart, x};
                    }
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        throw PreallocatedException.getInstance();
    }

    /**
     * Reads one digit.
     *
     * @param row       the row to read
     * @param counters  filled with the digit's four run widths
     * @param rowOffset where the digit starts
     * @param patterns  the run widths of each possible digit
     * @return the index in {@code patterns} of the best match
     * @throws PreallocatedException if no pattern matches closely enough
     */
    static int decodeDigit(BitVector row, int[] counters, int rowOffset, int[][] patterns)
            throws PreallocatedException {
        recordPattern(rowOffset, row, counters);
        float bestVariance = MAX_AVG_VARIANCE;
        int bestMatch = -1;
        for (int i = 0; i < patterns.length; i++) {
            float variance = patternMatchVariance(counters, patterns[i], MAX_INDIVIDUAL_VARIANCE);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        if (bestMatch < 0) {
            throw PreallocatedException.getInstance();
        }
        return bestMatch;
    }

    /**
     * @param s the digits, the check digit last
     * @return whether the last digit is the UPC/EAN check digit of the others
     * @throws FormatException if a character is not a digit
     */
    static boolean isValidChecksum(CharSequence s) throws FormatException {
        int length = s.length();
        if (length == 0) {
            return false;
        }
        int check = Character.digit(s.charAt(length - 1), 10);
        // Weight 3 for the digits in odd places counted from the right of the data, 1 for the others
        int sum = 0;
        for (int i = length - 2; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getInstance();
            }
            sum += digit;
        }
        sum *= 3;
        for (int i = length - 3; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getInstance();
            }
            sum += digit;
        }
        return (1000 - sum) % 10 == check;
    }

    @Override
    public ResourceEntry decodeRow(int rowNumber, BitVector row, Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException, PreallocatedException {
        return decodeRow(rowNumber, row, findStartGuardPattern(row), hints);
    }

    /**
     * Like {@link #decodeRow(int, BitVector, Map)}, with the start guard already found.
     *
     * @param startGuardRange start and end offset of the start guard
     */
    public ResourceEntry decodeRow(int rowNumber, BitVector row, int[] startGuardRange, Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException, PreallocatedException {
        ResultCallback2 resultPointCallback =
                hints == null ? null : (ResultCallback2) hints.get(DecodeHintType.RESULT_POINT_CALLBACK);
        if (resultPointCallback != null) {
            resultPointCallback.onResult(new ScanPoint((startGuardRange[0] + startGuardRange[1]) / 2.0f, rowNumber));
        }

        StringBuilder result = decodeRowStringBuffer;
        result.setLength(0);
        int endStart = decodeDigits(row, startGuardRange, result);
        if (resultPointCallback != null) {
            resultPointCallback.onResult(new ScanPoint(endStart, rowNumber));
        }

        int[] endRange = readRunLengths(endStart, row);
        if (resultPointCallback != null) {
            resultPointCallback.onResult(new ScanPoint((endRange[0] + endRange[1]) / 2.0f, rowNumber));
        }

        // A quiet zone at least as wide as the end guard must follow it
        int end = endRange[1];
        int quietEnd = end + (end - endRange[0]);
        if (quietEnd >= row.getSize() || !row.isRangeClear(end, quietEnd)) {
            throw PreallocatedException.getInstance();
        }

        String resultString = result.toString();
        // No UPC/EAN code has fewer than 8 digits
        if (resultString.length() < 8) {
            throw FormatException.getInstance();
        }
        if (!isValid(resultString)) {
            throw ChecksumException.getInstance();
        }

        float left = (startGuardRange[1] + startGuardRange[0]) / 2.0f;
        float right = (endRange[1] + endRange[0]) / 2.0f;
        return new ResourceEntry(resultString,
                null, // no natural byte representation for these barcodes
                new ScanPoint[]{new ScanPoint(left, rowNumber), new ScanPoint(right, rowNumber)},
                getFormat());
    }

    /**
     * @return whether the digits read end in their right check digit
     */
    protected boolean isValid(String s) throws FormatException {
        return isValidChecksum(s);
    }

    /**
     * Finds the end guard.
     *
     * @param endStart where the digits ended
     * @return start and end offset of the end guard
     */
    protected int[] readRunLengths(int endStart, BitVector row) throws PreallocatedException {
        return findGuardPattern(row, endStart, false, START_END_PATTERN);
    }

    abstract BarcodeFormat getFormat();

    /**
     * Reads the digits between the start and the end guard.
     *
     * @param row        the row to read
     * @param startRange start and end offset of the start guard
     * @param result     the digits are appended to it
     * @return where the digits end
     */
    protected abstract int decodeDigits(BitVector row, int[] startRange, StringBuilder result)
            throws ChecksumException, PreallocatedException;
}
