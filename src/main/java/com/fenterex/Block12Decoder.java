/*
 * Reads the fixed header, then the GTIN, then the 2-bit field after it, then a general-purpose
 * field, all into one buffer. Each read starts at the sum of the field sizes before it.
 */
package com.fenterex;

import com.decoder.StringDecoder;

/**
 * Decodes RSS Expanded data that holds a GTIN and a price (AI 392x).
 */
final class Block12Decoder extends EanChecksumWriter {

    private static final int HEADER_SIZE = 5 + 1 + 2;
    private static final int LAST_DIGIT_SIZE = 2;

    Block12Decoder(BitVector information) {
        super(information);
    }

    @Override
    public final String readAll() throws FormatException, PreallocatedException {
        // Checks that the bits are long enough for the header and GTIN before any read.
        if (getReader().getSize() < HEADER_SIZE + GTIN_SIZE) {
            throw PreallocatedException.getInstance();
        }
        StringBuilder buf = new StringBuilder();
        appendPrefixed(HEADER_SIZE, buf);
        int lastAIdigit = getBits().appendBits(HEADER_SIZE + GTIN_SIZE, LAST_DIGIT_SIZE);
        buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        buf.append(lastAIdigit);
        buf.append(')');
        buf.append(getBits().decodeGeneralPurposeField(HEADER_SIZE + GTIN_SIZE + LAST_DIGIT_SIZE));
        return buf.toString();
    }
}
