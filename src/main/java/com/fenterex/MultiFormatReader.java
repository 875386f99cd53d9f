package com.fenterex;

import java.util.Map;

/**
 * ReaderChain's 1-D reader, which runs the 1-D row readers the hints allow. No 1-D row reader is joined to it yet, so
 * it finds nothing.
 */
public final class MultiFormatReader implements CodeReader {

    public MultiFormatReader(Map<DecodeHintType, ?> hints) {
    }

    @Override
    public ResourceEntry decode(ByteStreamWrapper image) throws PreallocatedException {
        return decode(image, null);
    }

    @Override
    public ResourceEntry decode(ByteStreamWrapper image, Map<DecodeHintType, ?> hints) throws PreallocatedException {
        throw PreallocatedException.getInstance();
    }

    @Override
    public void reset() {
        // nothing to reset
    }
}
