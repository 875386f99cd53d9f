/*
 * Reads one row of a one-dimensional barcode: a three-module guard with a clear quiet zone before
 * it opens the symbol, a subclass decodes the middle, and a second such guard with a clear quiet
 * zone after it closes it. The text must pass a length and mod-10 check, then an optional
 * extension after the end guard is merged in. Hints may give a point callback and allowed
 * extension lengths, and EAN-13 and UPC-A results may get a country from their first three digits.
 */
package com.galrelia.sdk;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public abstract class OneDReader2 extends OneDReader {

    public static final int[] START_GUARD;
    public static final int[] END_GUARD;
    public static final int[][] RULE_SET_A;
    public static final int[][] RULE_SET_B;

    static {
        START_GUARD = new int[] {1, 1, 1};
        END_GUARD = new int[] {1, 1, 1, 1, 1};
        RULE_SET_A = new int[][] {};
        RULE_SET_B = new int[20][];
        System.arraycopy(RULE_SET_A, 0, RULE_SET_B, 0, 10);
        // the second half of RULE_SET_B holds each pattern of RULE_SET_A reversed
        int i = 10;
        while (i < 20) {
            int pattern[] = RULE_SET_A[i - 10];
            int reversed[] = new int[pattern.length];
            for (int j = 0; j < pattern.length; j++) {
                reversed[j] = pattern[pattern.length - j - 1];
            }

            RULE_SET_B[i] = reversed;
            i++;
        }
    }

    /**
     * After recordPattern is called with the row, offset and counters, each candidate is scored
     * and the index with the lowest variance under 0.48 wins; the strict comparison keeps the
     * earlier index on a tie, and no candidate under the limit throws.
     */
    public static int bestMatch(BitArray row, int[] counters, int rowOffset, int[][] patterns) throws NotFoundException2 {
        recordPattern(rowOffset, row, counters);
        int best = -1;
        float bestVariance = 0.48F;
        int length = patterns.length;
        for (int i = 0; i < length; i++) {
            float variance = patternMatchVariance(counters, patterns[i], 0.7F);
            if (variance < bestVariance) {
                bestVariance = variance;
                best = i;
            }
        }

        if (best >= 0) {
            return best;
        } else {
            throw NotFoundException2.INSTANCE;
        }
    }

    /**
     * The quiet zone before the guard must be as wide as the guard: one spanning 40 to 46 needs 34
     * to 40 clear, and one starting before pixel 6 cannot fit it. Each rejected guard restarts the
     * search at its end, so the loop ends only on success or when findGuardPattern throws.
     */
    public static int[] findStartPattern(BitArray row) throws NotFoundException2 {
        int startOfRow = 0;
        boolean bFind = false;
        int[] startRange = null;
        int[] counter = new int[3];
        while (!bFind) {
            // findGuardPattern only adds to counters, so each attempt starts from zero.
            Arrays.fill(counter, 0, 3, 0);
            startRange = findGuardPattern(row, startOfRow, false, START_GUARD, counter);
            int start = startRange[0];
            int end = startRange[1];
            int whiteSapce = start - (end - start);
            if (whiteSapce >= 0) {
                bFind = row.isRangeClear(whiteSapce, start);
            }
            startOfRow = end;
        }
        return startRange;
    }

    /**
     * Slides a window of pattern.length alternating runs along the row from the first pixel of the
     * requested colour, set bits being black, and returns the window's start and the index just
     * past it. counters must arrive zeroed with at least pattern.length slots.
     */
    public static int[] findGuardPattern(BitArray row, int start, boolean isWhite, int[] pattern,
                                                      int[] counters) throws NotFoundException2 {
        int numCounters = pattern.length;
        int width = row.size;
        if (isWhite) {
            start = row.nextClearBit(start);
        } else {
            start = row.nextSetBit(start);
        }

        int counterPosition = 0;
        int patternStart = start;
        for (int x = start; x < width; ++x) {
            if (row.get(x) ^ isWhite) {
                ++counters[counterPosition];
            } else {
                // A window is tested only when a colour change closes its last run, so one ending
                // exactly at the row's end is never matched.
                if (counterPosition == numCounters - 1) {
                    if (patternMatchVariance(counters, pattern, 0.7F) < 0.48F) {
                        return new int[]{patternStart, x};
                    }

                    // On a miss the first two runs are dropped so the window keeps its first
                    // colour: runs [2,5,2] become [2,0,0], patternStart moves 7 pixels, and the
                    // new pixel is counted in the second slot.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, numCounters - 2);
                    counters[numCounters - 2] = 0;
                    counters[numCounters - 1] = 0;
                    --counterPosition;
                } else {
                    ++counterPosition;
                }

                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }

        throw NotFoundException2.INSTANCE;
    }

    /**
     * Appends decoded characters to result and returns the offset from which the end guard is
     * searched.
     */
    public abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws NotFoundException2;

    public abstract BarcodeFormat getBarcodeFormat();

    @Override
    public CodeResult decodeRow(int rowNumber, BitArray row, EnumMap hints) throws StacklessException, NotFoundException2, NoTraceException {
        return decodeRowInternal(rowNumber, row, findStartPattern(row), hints);
    }

    /**
     * Reused by every row decode, with rowBuffer cleared and decodeState reset before use, so one
     * instance must not decode two rows at once.
     */
    public final StringBuilder rowBuffer = new StringBuilder(20);
    public final FormatDecoder patternMatcher = new FormatDecoder();
    public final DecodeState decodeState = new DecodeState();

    public CodeResult decodeRowInternal(int rowNumber, BitArray row, int[] startRange, EnumMap hints) throws StacklessException, NotFoundException2, NoTraceException {
        ResultCallback3 rpc;
        if (hints != null) {
            rpc = (ResultCallback3) hints.get(DecodeHintType.RESULT_POINT_CALLBACK);
        } else {
            rpc = null;
        }
        if (rpc != null) {
            float l = (startRange[0] + startRange[1]) / 2.0F;
            rpc.onResult(new Vertex(l, rowNumber));
        }
        rowBuffer.setLength(0);
        int nextStart = decodeMiddle(row, startRange, rowBuffer);
        if (rpc != null) {
            rpc.onResult(new Vertex(nextStart, rowNumber));
        }
        int[] endRange = getStartRange(nextStart, row);
        if (rpc != null) {
            float l = (endRange[0] + endRange[1]) / 2.0F;
            rpc.onResult(new Vertex(l, rowNumber));
        }
        int sizeAfter = endRange[1];
        // The trailing quiet zone is as wide as the end guard and must end inside the row: a guard
        // at 180 to 186 needs 186 to 192 clear and a row wider than 192.
        int whiteSpace = sizeAfter - endRange[0];
        int quietEnd = sizeAfter + whiteSpace;
        if (quietEnd >= row.size || !row.isRangeClear(sizeAfter, quietEnd)) {
            throw NotFoundException2.INSTANCE;
        }
        String resultString = rowBuffer.toString();
        int length = 0;
        if (resultString.length() < 8) {
            throw StacklessException.create();
        }
        if (!checkChecksum(resultString)) {
            throw NoTraceException.getInstance();
        }
        float left = (float) (startRange[1] + startRange[0]) / 2.0f;
        float right = (float) (endRange[1] + endRange[0]) / 2.0f;
        BarcodeFormat format = getBarcodeFormat();
        float y = rowNumber;
        Vertex[] resultPoints = new Vertex[]{new Vertex(left, y),
                                              new Vertex(right, y)};
        Vertex[] combinedPoints = null;
        CodeResult codeResult;
        System.currentTimeMillis();
        codeResult = new CodeResult(resultString, null, resultPoints, format, 0);
        CodeResult innerCodeResult = null;
        // The extension is sought from the end guard's right edge; if found, its text becomes
        // metadata, its metadata is merged and its points follow the two guard centres. A
        // SilentException leaves length at 0.
        try {
            innerCodeResult = this.patternMatcher.decode(rowNumber, endRange[1], row);
            codeResult.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, innerCodeResult.text);
            EnumMap inrMetas = innerCodeResult.metadata;
            if (inrMetas != null) {
                Map resMetas = codeResult.metadata;
                if (resMetas == null) {
                    codeResult.metadata = inrMetas;
                }
                else resMetas.putAll(inrMetas);
            }
            Vertex[] inrVrts = innerCodeResult.points;
            Vertex[] resVrts = codeResult.points;
            if (resVrts == null) {
                codeResult.points = inrVrts;
            }
            else if (inrVrts != null && inrVrts.length > 0) {
                combinedPoints = new Vertex[resVrts.length + inrVrts.length];
                System.arraycopy(resVrts, 0, combinedPoints, 0, resVrts.length);
                System.arraycopy(inrVrts, 0, combinedPoints, resVrts.length, inrVrts.length);
                codeResult.points = combinedPoints;
            }
            length = innerCodeResult.text.length();
        }
        catch (SilentException ignored) {
        }
        // length is the extension's length, 0 when none decoded; with this hint it must equal one
        // of the entries, or the row is rejected.
        int[] allowedLengths = null;
        if (hints != null) {
            allowedLengths = (int[]) hints.get(DecodeHintType.ALLOWED_LENGTHS);
        }
        if (allowedLengths != null) {
            int l = allowedLengths.length;
            int iPoint = 0;
            while (true) {
                if (iPoint >= l) {
                    throw NotFoundException2.INSTANCE;
                }
                if (length == allowedLengths[iPoint]) {
                    break;
                }
                iPoint++;
            }
        }
        if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.UPC_A) {
            String country = null;
            DecodeState state = this.decodeState;
            state.reset();
            // The early break assumes the ranges ascend, and a one-element range is a single
            // prefix: prefix 400 with a range [400, 440] takes the country at that index, while a
            // prefix in no range adds nothing.
            int prefix = Integer.parseInt(resultString.substring(0, 3));
            int len = state.ranges.size();
            for (int x = 0; x < len; x++) {
                int[] range = (int[]) state.ranges.get(x);
                int start = range[0];
                if (prefix < start) {
                    break;
                }
                int end = range.length == 1 ? start : range[1];
                if (prefix <= end) {
                    country = (String) state.countries.get(x);
                    break;
                }
            }
            if (country != null) {
                codeResult.putMetadata(ResultMetadataType.POSSIBLE_COUNTRY, country);
            }
            return codeResult;
        }
        return codeResult;
    }

    // digits at even distance from the end count three times, the rest once
    public boolean checkChecksum(String s) throws StacklessException {
        // Every other digit from the second-to-last backwards is summed and tripled, then the
        // rest, including the last, are added, and the total must divide by 10: for 036000291452,
        // (5+1+2+0+6+0)×3 = 42 plus 2+4+9+0+0+3 = 18 gives 60. Empty input is false and a
        // non-digit throws.
        int length = s.length();
        if(length == 0) {
            return false;
        }
        int check = 0;
        for(int x = length - 2;x >= 0;x -=2){
            char c = s.charAt(x);
            int i = c - 48;
            if (i < 0 || i > 9) {
                throw StacklessException.create();
            }
            check += i;
        }
        check *= 3;
        for(int y = length -1;y >= 0;y -= 2){
            char c = s.charAt(y);
            int i = c - 48;
            if (i < 0 || i > 9) {
                throw StacklessException.create();
            }
            check += i;
        }
        if(check % 10 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the next three-module guard at or after initPoint, starting on a black pixel with
     * fresh counters; decodeRowInternal uses it for the end guard.
     */
    public int[] getStartRange(int initPoint, BitArray row) throws NotFoundException2 {
        int[] counter = new int[3];
        int[] startPattern = START_GUARD;
        return findGuardPattern(row, initPoint, false, startPattern, counter);
    }

}
