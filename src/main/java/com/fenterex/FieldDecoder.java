/*
 * Turns the bits of an RSS Expanded symbol into AI text. readAll checks for the exact bit count
 * and writes the part after the header with appendPrefixed. It then writes the weight with
 * encodeCompressedWeight, whose hooks appendSuffix and mapIndex this class overrides, and appends
 * the date when one is set.
 */
package com.fenterex;

/**
 * Decodes RSS Expanded data that holds a GTIN, a 20-bit weight and a date, whose AIs it is given.
 */
final class FieldDecoder extends AbstractTextWriter {

    private static final int HEADER_SIZE = 7 + 1;
    private static final int WEIGHT_SIZE = 20;
    private static final int DATE_SIZE = 16;
    /** The date value that stands for "no date". */
    private static final int NO_DATE = 38400;

    private final String dateCode;
    private final String firstAIdigits;

    FieldDecoder(BitVector information, String firstAIdigits, String dateCode) {
        super(information);
        this.dateCode = dateCode;
        this.firstAIdigits = firstAIdigits;
    }

    @Override
    public final String readAll() throws PreallocatedException {
        // Any other bit count is not this layout, so the decode fails.
        if (getReader().getSize() != HEADER_SIZE + GTIN_SIZE + WEIGHT_SIZE + DATE_SIZE) {
            throw PreallocatedException.getInstance();
        }
        StringBuilder buf = new StringBuilder();
        appendPrefixed(HEADER_SIZE, buf);
        encodeCompressedWeight(buf, HEADER_SIZE + GTIN_SIZE, WEIGHT_SIZE);
        encodeCompressedDate(buf, HEADER_SIZE + GTIN_SIZE + WEIGHT_SIZE);
        return buf.toString();
    }

    // The date is (year * 12 + month - 1) * 32 + day, written as YYMMDD after its AI
    private void encodeCompressedDate(StringBuilder buf, int currentPos) {
        int numericDate = getBits().appendBits(currentPos, DATE_SIZE);
        // NO_DATE decodes to year 100, month 1, day 0, which no two-digit date can hold.
        if (numericDate == NO_DATE) {
            return;
        }
        buf.append('(');
        buf.append(this.dateCode);
        buf.append(')');
        // For example, 12345 gives day 12345 % 32 = 25; the remaining 385 gives month 385 % 12 + 1
        // = 2 and year 32, written as 320225.
        int day = numericDate % 32;
        numericDate /= 32;
        int month = numericDate % 12 + 1;
        numericDate /= 12;
        int year = numericDate;
        for (int part : new int[]{year, month, day}) {
            if (part / 10 == 0) {
                buf.append('0');
            }
            buf.append(part);
        }
    }

    @Override
    protected final void appendSuffix(int weight, StringBuilder buf) {
        // Digits above the low five become the last AI digit. For example, weight 312345 gives
        // (firstAIdigits3), and mapIndex keeps 12345.
        buf.append('(');
        buf.append(this.firstAIdigits);
        buf.append(weight / 100000);
        buf.append(')');
    }

    @Override
    protected final int mapIndex(int weight) {
        return weight % 100000;
    }
}
