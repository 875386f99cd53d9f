/*
 * Decodes a row holding six digits after a start guard of six unit widths, and reports the format
 * as UPC_E. decodeMiddle reads the digits and derives a leading and a trailing digit from which
 * digits matched the second pattern set. checkChecksum expands the resulting eight characters to a
 * longer form before the superclass checks it.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class Rss14Reader extends OneDReader2 {

    public static final int[] GUARD_PATTERN_WIDTHS = {1, 1, 1, 1, 1, 1};

    /**
     * Scratch widths reused by every decodeMiddle call and cleared at its start.
     */
    public final int[] counters = new int[4];

    @Override
    public final int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString)
            throws NotFoundException2 {
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.size;
        int rowOffset = startRange[1];

        int lgPatternFound = 0;

        // Stops after six digits or at row end, whichever comes first.
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = OneDReader2.bestMatch(row, counters, rowOffset, OneDReader2.RULE_SET_B);
            resultString.append((char)('0' + bestMatch % 10));
            for (int counter : counters) {
                rowOffset += counter;
            }
            // A match index of 10 or more marks the second pattern set and sets bit 5-x; matches
            // at x=1 and x=4 give 16 + 2 = 18.
            if (bestMatch >= 10) {
                lgPatternFound |= 1 << (5 - x);
            }
        }

        // The bit pattern is looked up in VALUE_PATTERNS. The matching row becomes the leading
        // digit and the column the appended trailing digit; if nothing matches, NotFoundException2
        // is thrown.
        for (int numDigits = 0; numDigits <= 1; numDigits++) {
            for (int c = 0; c < 10; c++) {
                if (lgPatternFound == VALUE_PATTERNS[numDigits][c]) {
                    resultString.insert(0, (char) (numDigits + '0'));
                    resultString.append((char) (c + '0'));
                    return rowOffset;
                }
            }
        }

        throw NotFoundException2.INSTANCE;
    }

    @Override
    public final BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_E;
    }

    // Expands the six packed digits according to the last one before the superclass verifies them.
    @Override
    public final boolean checkChecksum(String rawData) throws StacklessException {
        char[] chars = new char[6];
        // rawData needs at least eight characters: a leading digit, six packed digits at 1 to 6
        // and a final digit at 7.
        rawData.getChars(1, 7, chars, 0);

        StringBuilder fNc1check = new StringBuilder(12);
        fNc1check.append(rawData.charAt(0));

        char lastCheckDigit = chars[5];
        // For rawData "01234535" the last packed digit is '3', so the builder gets '0', "123", the
        // XpJni string, "45" and then '5'.
        switch (lastCheckDigit) {
            case '0':
            case '1':
            case '2':
                fNc1check.append(chars, 0, 2);
                fNc1check.append(lastCheckDigit);
                fNc1check.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                fNc1check.append(chars, 2, 3);
                break;
            case '3':
                fNc1check.append(chars, 0, 3);
                fNc1check.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                fNc1check.append(chars, 3, 2);
                break;
            case '4':
                fNc1check.append(chars, 0, 4);
                fNc1check.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                fNc1check.append(chars[4]);
                break;
            default:
                fNc1check.append(chars, 0, 5);
                fNc1check.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                fNc1check.append(lastCheckDigit);
                break;
        }
        fNc1check.append(rawData.charAt(7));

        return super.checkChecksum(fNc1check.toString());
    }

    @Override
    public final int[] getStartRange(int rowNumber, BitArray row) throws NotFoundException2 {
        // A fresh six-slot scratch array is passed, so the guard search leaves counters untouched.
        return OneDReader2.findGuardPattern(row, rowNumber, true, GUARD_PATTERN_WIDTHS, new int[6]);
    }

    public static final int[][] VALUE_PATTERNS = {};
}
