/*
 * Decodes the digits of an EAN-13 row. It reads six left digits, derives a leading digit from
 * which of them matched with a result of 10 or more, then finds the middle guard and reads six
 * right digits.
 */
package com.fenterex;

public final class RowDecoder extends BaseDecoder {

    /**
     * Reused scratch array for the bar widths of one digit; it is reset at each call, so an
     * instance is not for concurrent use.
     */
    private final int[] counts = new int[4];

    @Override
    protected final int decodeDigits(BitVector row, int[] start, StringBuilder builder)
            throws ChecksumException, PreallocatedException {
        int[] counts = this.counts;
        counts[0] = 0;
        counts[1] = 0;
        counts[2] = 0;
        counts[3] = 0;
        int end = row.getSize();
        int position = start[1];
        int firstDigit = 0;

        // Stops early if the row ends, so fewer than six digits may be read.
        for (int i = 0; i < 6 && position < end; i++) {
            int bestMatch = BaseDecoder.decodeDigit(row, counts, position, BaseDecoder.L_PATTERNS);
            builder.append((char) ('0' + bestMatch % 10));
            for (int counter : counts) {
                position += counter;
            }
            // Each result of 10 or more sets the bit for its slot, most significant first; results
            // at slots 0 and 2 give 32 + 8 = 40.
            if (bestMatch >= 10) {
                firstDigit |= 1 << (5 - i);
            }
        }

        // Now the first digit..
        for (int i = 0; i < 10; i++) {
            // The index whose table entry equals the mask becomes the leading digit, inserted at
            // the front.
            if (firstDigit == emptyTable[i]) {
                builder.insert(0, (char) ('0' + i));
                int[] pattern = BaseDecoder.findGuardPattern(row, position, true, BaseDecoder.GUARD_PATTERN);
                position = pattern[1];
                for (int j = 0; j < 6 && position < end; j++) {
                    builder.append((char) ('0' + BaseDecoder.decodeDigit(row, counts, position, BaseDecoder.R_PATTERNS)));
                    for (int counter : counts) {
                        position += counter;
                    }
                }
                // Returns the offset just past the last right-side digit.
                return position;
            }
        }
        // No table entry matched the mask.
        throw ChecksumException.getInstance();
    }

    @Override
    final BarcodeFormat getFormat() {
        return BarcodeFormat.EAN_13;
    }

    static final int[] emptyTable = {};

}
