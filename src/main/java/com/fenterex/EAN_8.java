package com.fenterex;

/**
 * Decodes RSS Expanded data that holds a GTIN and a 15-bit weight, whose AI the subclass gives.
 */
abstract class EAN_8 extends AbstractTextWriter {

    private static final int HEADER_SIZE = 4 + 1;
    private static final int WEIGHT_SIZE = 15;

    EAN_8(BitVector information) {
        super(information);
    }

    @Override
    public String readAll() throws PreallocatedException {
        if (getReader().getSize() != HEADER_SIZE + GTIN_SIZE + WEIGHT_SIZE) {
            throw PreallocatedException.getInstance();
        }
        StringBuilder buf = new StringBuilder();
        appendPrefixed(HEADER_SIZE, buf);
        encodeCompressedWeight(buf, HEADER_SIZE + GTIN_SIZE, WEIGHT_SIZE);
        return buf.toString();
    }
}
