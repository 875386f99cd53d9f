/*
 * Builds a numeric code string from the inherited reader's bit data. appendCode adds a prefix from
 * XpJni and the digit 9, and appendCheckDigit then adds twelve digits read from the bits plus a
 * final check digit computed over those thirteen digits.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public abstract class BarcodeWriter extends AbstractDecoder {

    public BarcodeWriter(BitArray row) {
        super(row);
    }

    public final void appendCode(StringBuilder result, int tableMask) {
        result.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        int firstDigitStart = result.length();
        result.append('9');
        appendCheckDigit(result, tableMask, firstDigitStart);
    }

    public final void appendCheckDigit(StringBuilder result, int tableMask, int startIndex) {
        // Four blocks of three digits, each zero-padded
        for (int j = 0; j < 4; j++) {
            // Block j reads 10 bits at offset j*10 + tableMask, so with a tableMask of 5 the four
            // blocks start at bits 5, 15, 25 and 35.
            int digit = j * 10 + tableMask;
            int weightDigit = Mod10Util.extractNumericValue(digit, 10, reader.information);
            // Pads each block to three digits: 7 becomes 007 and 42 becomes 042.
            if (weightDigit / 100 == 0) {
                result.append('0');
            }
            if (weightDigit / 10 == 0) {
                result.append('0');
            }
            result.append(weightDigit);
        }

        // Check digit over the 13 digits starting at startIndex
        int sum = 0;
        for (int i = 0; i < 13; i++) {
            int digit = result.charAt(i + startIndex) - '0';
            // Digits at even offsets weigh 3 and those at odd offsets weigh 1. A sum of 87 gives
            // 10 - 7 = 3, while a sum of 90 gives 10, which is written as 0.
            sum += (i & 1) == 0 ? digit * 3 : digit;
        }
        sum = 10 - (sum % 10);
        result.append(sum == 10 ? 0 : sum);
    }
}
