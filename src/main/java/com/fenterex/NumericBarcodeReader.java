/*
 * Decodes one image row as a numeric barcode. It finds a start guard of four narrow elements
 * preceded by white quiet space. It finds an end guard by reversing the row and running the same
 * search. Between the two guards it reads ten-element runs: the five bars give one digit and the
 * five spaces give the next. The digit count is checked against hinted or default lengths.
 * findStartGuardPattern must run before findEndGuardPattern, because it sets narrowWidth, which
 * the end quiet-zone check reads.
 */
package com.fenterex;

import java.util.Map;

/**
 * <p>Decodes one-dimensional numeric barcodes whose digits are encoded in
 * interleaved pairs of bars and spaces.</p>
 */
public final class NumericBarcodeReader extends Reader {
    /**
     * Default allowed digit counts; all are even because digits are read in pairs.
     */
    private static final int[]     validLengths = new int[]{6, 8, 10, 12, 14};
    private static final int[]     startGuard   = new int[]{1, 1, 1, 1};
    private static final int[]     endGuard     = new int[]{1, 1, 3};
    /**
     * Indexed by digit 0 to 9; each entry is a width pattern matched against five counters.
     */
    static final int[][] digitEncodings = new int[][]{};

    /**
     * Estimated narrow element width in pixels; -1 until a start guard has been found.
     */
    private int narrowWidth = -1;
 
    @Override
    public final ResourceEntry decodeRow(int rowNumber, BitVector row, Map<DecodeHintType,?> hints)
            throws FormatException, PreallocatedException {

        // A missing quiet zone (null) and a missing guard (exception) both end with the same
        // exception.
        int[] startPattern = findStartGuardPattern(row);
        if (startPattern == null) {
            throw PreallocatedException.getInstance();
        }

        int[] endPattern = findEndGuardPattern(row);
        if (endPattern == null) {
            throw PreallocatedException.getInstance();
        }

        StringBuilder result = new StringBuilder(20);
        // Digits are read from the end of the start guard up to the start of the end guard.
        int middleRange = endPattern[0];
        int begin = startPattern[1];

        int[] counters = new int[10];
        int[] odd_counters = new int[5];
        int[] even_counters = new int[5];

        while(begin< middleRange){
            // recordPattern fills the ten counters with alternating element widths starting at
            // begin. Even indexes are bars and odd indexes are spaces.
            recordPattern(begin, row, counters);
            int i =0;
            for (; i < 5; i++) {
                odd_counters[i] = counters[2 * i];
                even_counters[i] = counters[2 * i + 1];
            }
            int bestMatch = -1;
            // 0.38 is the highest total variance accepted and 0.78 the per-element limit. Because
            // the test is strict, a tie keeps the lower digit.
            float bestMatchError = 0.38f;
            for (int k = 0; k < 10; k++) {
                float error = patternMatchVariance(odd_counters, digitEncodings[k], 0.78f);
                if (error < bestMatchError) {
                    bestMatch = k;
                    bestMatchError = error;
                }
            }

            if (bestMatch < 0) {
                throw PreallocatedException.getInstance();
            }

            result.append((char)('0' + bestMatch));

            bestMatch = -1;
            bestMatchError = 0.38f;
            for (int k = 0; k < 10; k++) {
                float error = patternMatchVariance(even_counters, digitEncodings[k], 0.78f);
                if (error < bestMatchError) {
                    bestMatch = k;
                    bestMatchError = error;
                }
            }

            if (bestMatch < 0) {
                throw PreallocatedException.getInstance();
            }

            result.append((char)('0' + bestMatch));

            // Moves past all ten elements, so the next pair starts at the following bar.
            for(int a=0;a < 10; a++){
                begin += counters[a];
            }
        }

        String resultString = result.toString();
        int[] allowedLengths = null;
        if (hints != null) {
            allowedLengths = (int[]) hints.get(DecodeHintType.ALLOWED_LENGTHS);
        }
        if (allowedLengths == null) {
            allowedLengths = validLengths;
        }
        // The length passes on an exact match or when it exceeds every allowed length. With the
        // defaults, 8 and 16 pass, while 9 fails because no entry matches and 9 is not above 14.
        boolean lengthOK = false;
        int maxAllowedLength = 0;
        for (int length : allowedLengths) {
            if (resultString.length() == length) {
                lengthOK = true;
                break;
            }
            if (length > maxAllowedLength) {
                maxAllowedLength = length;
            }
        }
        if (!lengthOK && resultString.length() > maxAllowedLength) {
            lengthOK = true;
        }
        if (!lengthOK) {
            throw FormatException.getInstance();
        }

        // The two points mark the inner edges of the guards on this row.
        ScanPoint[] points = new ScanPoint[]{
                new ScanPoint(startPattern[1], (float) rowNumber),
                new ScanPoint(endPattern[0], (float) rowNumber)};

        System.currentTimeMillis();
        return new ResourceEntry(
                resultString,
                null, // no natural byte representation for these barcodes
                points,
                BarcodeFormat.ITF);
    }

    /**
     * Finds the start guard pattern and checks the quiet zone before it.
     *
     * @param linePosn Line to decode from
     *
     * @return {@link int[]} containing the start offset and end
     *         offset of the start guard, or null if the quiet zone is missing
     *
     * @throws PreallocatedException if no start guard is found
     */
    private int[] findStartGuardPattern(BitVector linePosn)
            throws PreallocatedException {
        int width = linePosn.getSize();
        int endStart = linePosn.nextSetBit(0);
        // nextSetBit returns the row size when no bar exists, so there is nothing to search.
        if (endStart == width) {
            throw PreallocatedException.getInstance();
        }
        int[] start = findGuardPattern(endStart, linePosn, startGuard);
        // Integer division: a guard 10 pixels wide gives a narrow width of 2.
        this.narrowWidth = (start[1] - start[0]) / 4;

        // Up to ten narrow widths of white space must precede the guard
        int whiteSpace = this.narrowWidth * 10;
        // The check is limited to the pixels that exist. With narrowWidth 2, 20 pixels are wanted,
        // but a guard starting at 12 has only 12 to check. The loop counts down while pixels are
        // white, so any remainder means a bar broke the quiet zone.
        if (whiteSpace >= start[0]) {
            whiteSpace = start[0];
        }
        for (int x = start[0] - 1; whiteSpace > 0 && x >= 0 && !linePosn.getBit(x); whiteSpace--, x--) {
        }
        if(whiteSpace !=0)return null;

        return start;
    }

    private int[] findEndGuardPattern(BitVector row) throws PreallocatedException {
        // Reversing lets the forward guard search start from the right edge; finally restores the
        // row even when an exception is thrown.
        row.reverse();
        try {
            int width = row.getSize();
            int endStart = row.nextSetBit(0);
            if (endStart == width) {
                throw PreallocatedException.getInstance();
            }
            int[] guardPattern = findGuardPattern(endStart, row, NumericBarcodeReader.endGuard);
            int tempX = guardPattern[0];
            // Uses the narrowWidth left by findStartGuardPattern.
            int whiteSpace = this.narrowWidth * 10;
            if (whiteSpace >= tempX) {
                whiteSpace = tempX;
            }
            for (int x = tempX - 1; whiteSpace > 0 && x >= 0 && !row.getBit(x); whiteSpace--, x--) {
            }
            if(whiteSpace !=0){
                return null;
            }
            int end = guardPattern[0];
            // Map the offsets back to the unreversed row
            guardPattern[0] = row.getSize() - guardPattern[1];
            guardPattern[1] = row.getSize() - end;

            return guardPattern;

        } finally {
            row.reverse(); // restore the row before returning
        }
    }


    /**
     * Searches the row for the given bar/space width pattern.
     *
     * @return start and end offset of the pattern
     *
     * @throws PreallocatedException if the pattern is not found
     */
    private static int[] findGuardPattern(int rowOffset,
                                          BitVector row,
                                          int[] pattern)
            throws PreallocatedException {
        int patternLength = pattern.length;
        int[] counters = new int[patternLength];
        int width = row.getSize();
        // The search starts on a set bit, so the first counter holds a bar; pixel XOR isWhite is
        // true while the pixel has the expected colour.
        boolean isWhite = false;

        int counterPosition = 0;
        int patternStart = rowOffset;
        for (int x = rowOffset; x < width; x++) {
            boolean pixel = row.getBit(x);
            if (pixel ^ isWhite) {
                counters[counterPosition]++;
            } else {
                // When every slot is full and the colour changes, the window is tested. On a miss,
                // one bar and one space are dropped from the front, which keeps the first slot a
                // bar.
                if (counterPosition == patternLength - 1) {
                    if (patternMatchVariance(counters, pattern, 0.78f) < 0.38f) {
                        // x is the first pixel of the next element, so the end offset is
                        // exclusive.
                        return new int[]{patternStart, x};
                    }
                    patternStart += counters[0] + counters[1];
                    int len =patternLength - 2;
                    System.arraycopy(counters, 2, counters, 0, len);
                    counters[len] = 0;
                    counters[patternLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                // switch between bar and space
                isWhite = !isWhite;
            }
        }
        throw PreallocatedException.getInstance();
    }
}
