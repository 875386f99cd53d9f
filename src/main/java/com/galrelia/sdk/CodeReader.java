package com.galrelia.sdk;

import java.util.EnumMap;

/**
 * Decodes an image into a {@link CodeResult}; the optional hints may guide the decoding.
 */
public interface CodeReader {
    CodeResult décode(BinaryImage image, EnumMap hints) throws DecodeException, NotFoundException2, NoTraceException;
    void reset();
}
