/*
 * Builds a decoded text string from the owner's bit data. It writes a code prefix, a string
 * resolved through XpJni, a small value, a closing parenthesis and a zero-padded value, then the
 * field decoded from bit 60 onward. Decoding stops with NotFoundException2 when fewer than 48 bits
 * are available.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class DateStampBuilder extends BarcodeWriter {
    public DateStampBuilder(BitArray bitArray) {
        super(bitArray);
    }

    @Override
    public final String decode() throws StacklessException, NotFoundException2 {
        // Fewer than 48 bits ends decoding with the shared NotFoundException2 instance instead of
        // building any text.
        if (this.owner.size < 48) {
            throw NotFoundException2.INSTANCE;
        }
        StringBuilder sb = new StringBuilder();
        appendCode(sb, 8);
        // Two bits at offset 48 give a value from 0 to 3, which is written between the resolved
        // string and the ')'.
        int lastDigit = Mod10Util.extractNumericValue(48, 2, reader.information);
        sb.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        sb.append(lastDigit);
        sb.append(')');
        // Ten bits from offset 50 give 0 to 1023. The two checks below write 7 as 007 and 42 as
        // 042, while 1000 and above print four digits.
        int value = Mod10Util.extractNumericValue(50, 10, reader.information);
        // Zero-pad the value to three digits.
        if (value / 100 == 0) {
            sb.append('0');
        }
        if (value / 10 == 0) {
            sb.append('0');
        }
        sb.append(value);
        sb.append(reader.decodeField(60, null).text);
        return sb.toString();
    }
}
