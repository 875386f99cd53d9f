package com.fenterex;

/**
 * Decodes RSS Expanded data that holds only general-purpose fields.
 */
final class PagedTextReader extends FrameReader {

    private static final int HEADER_SIZE = 2 + 1 + 2;

    PagedTextReader(BitVector information) {
        super(information);
    }

    @Override
    public final String readAll() throws FormatException, PreallocatedException {
        return getBits().decodeAllCodes(new StringBuilder(), HEADER_SIZE);
    }
}
