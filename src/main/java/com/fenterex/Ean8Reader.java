/*
 * Reads the eight digits of an EAN-8 row for BaseDecoder. Starting at the end of the start guard,
 * it decodes up to four digits, finds the middle guard and decodes up to four more. It appends
 * each digit to result and returns the offset after the last one.
 */
package com.fenterex;

/**
 * Reads EAN-8 barcodes: four digits, the middle guard, four digits, all in the ten L/R run-width patterns.
 */
public final class Ean8Reader extends BaseDecoder {

    private final int[] decodeMiddleCounters = new int[4];

    @Override
    protected final int decodeDigits(BitVector row, int[] startRange, StringBuilder result)
            throws PreallocatedException {
        int[] counters = decodeMiddleCounters;
        int end = row.getSize();
        int rowOffset = startRange[1];

        for (int x = 0; x < 4 && rowOffset < end; x++) {
            int bestMatch = decodeDigit(row, counters, rowOffset, R_PATTERNS);
            result.append((char) ('0' + bestMatch));
            // Steps past the digit by adding up the widths of the four runs that decodeDigit
            // measured into counters.
            for (int counter : counters) {
                rowOffset += counter;
            }
        }

        int[] middleRange = findGuardPattern(row, rowOffset, true, GUARD_PATTERN);
        rowOffset = middleRange[1];

        for (int x = 0; x < 4 && rowOffset < end; x++) {
            int bestMatch = decodeDigit(row, counters, rowOffset, R_PATTERNS);
            result.append((char) ('0' + bestMatch));
            for (int counter : counters) {
                rowOffset += counter;
            }
        }
        return rowOffset;
    }

    @Override
    final BarcodeFormat getFormat() {
        return BarcodeFormat.EAN_8;
    }
}
