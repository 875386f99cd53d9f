/*
 * Decodes a 60-bit payload into text. `appendCode` with 5 writes the first part. A 15-bit number
 * is then read and passed through the `appendIndent`/`indentWidth` hooks, which subclasses may
 * override. What those hooks leave is printed zero-padded.
 */
package com.galrelia.sdk;

public abstract class ActivationCode extends IndentWriter {
    public ActivationCode(BitArray barcodeWriterHelper) {
        super(barcodeWriterHelper);
    }

    @Override
    public final String decode() throws NotFoundException2 {
        BitArray bitArray = this.owner;
        // Any other bit length is rejected before anything is appended.
        if (bitArray.size != 60) {
            throw NotFoundException2.INSTANCE;
        } else {
            StringBuilder builder = new StringBuilder();
            appendCode(builder, 5);
            // Reads the 15 bits from position 45, which ends exactly at bit 60.
            int value = Mod10Util.extractNumericValue(45, 15, this.reader.information);
            appendIndent(builder, value);
            value = indentWidth(value);

            // Pad the remaining value with leading zeros
            int divisor = 100000;
            for (int digit = 0; digit < 5; digit++) {
                // Each of the five divisors from 100000 down to 10 that exceeds the value adds one
                // zero. So 42 becomes 000042 and 0 becomes 000000 (six digits for values under
                // 1000000).
                if (value / divisor == 0) {
                    builder.append('0');
                }
                divisor /= 10;
            }

            builder.append(value);
            return builder.toString();
        }
    }
}
