/*
 * Decodes by writing a fixed prefix, a 4-bit number read at position 4 without zero padding, and a
 * check digit, then lets the reader decode the rest from bit 48.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class RandomActivationCode extends BarcodeWriter
{
    public RandomActivationCode(final BitArray bitArray) {
        super(bitArray);
    }
    
    @Override
    public final String decode() throws StacklessException, NotFoundException2 {
        final StringBuilder sb = new StringBuilder();
        String s = XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {});
        sb.append(s);
        // The prefix length is taken before the number is appended and passed to
        // `appendCheckDigit` with 8.
        final int length = sb.length();
        final int extract = Mod10Util.extractNumericValue(4, 4, this.reader.information);
        sb.append(extract);
        appendCheckDigit(sb, 8, length);
        s = this.reader.decodeAll(sb, 48);
        return s;
    }
}
