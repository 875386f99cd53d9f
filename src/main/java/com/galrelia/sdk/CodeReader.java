package com.galrelia.sdk;

import java.util.EnumMap;

/**
 * Decodes an image into a {@link CodeResult}; the optional hints may guide the decoding.
 */
public interface CodeReader {
    CodeResult decode(ImageBinarizer image, EnumMap hints) throws StacklessException, NotFoundException2, NoTraceException;
    void reset();
}
