/*
 * Reads a 4-bit first digit after the header and passes the rest of the GTIN to appendEanDigits.
 * The remaining bits are then decoded as general-purpose codes.
 */
package com.fenterex;

import com.decoder.StringDecoder;

/**
 * Decodes RSS Expanded data that holds a GTIN (AI 01) followed by general-purpose fields.
 */
final class BridgeListener extends EanChecksumWriter {

    private static final int HEADER_SIZE = 1 + 1 + 2;

    BridgeListener(BitVector information) {
        super(information);
    }

    @Override
    public final String readAll() throws FormatException, PreallocatedException {
        StringBuilder buff = new StringBuilder();
        buff.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // This is the buffer length before the first GTIN digit, handed on to appendEanDigits.
        int initialGtinPosition = buff.length();
        int firstGtinDigit = getBits().appendBits(HEADER_SIZE, 4);
        buff.append(firstGtinDigit);
        appendEanDigits(buff, HEADER_SIZE + 4, initialGtinPosition);
        // General-purpose data starts 44 bits after the header: the 4-bit first digit plus 40 more
        // GTIN bits.
        return getBits().decodeAllCodes(buff, HEADER_SIZE + 44);
    }
}
