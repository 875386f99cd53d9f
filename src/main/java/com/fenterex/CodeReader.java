package com.fenterex;

import java.util.Map;

public interface CodeReader {
    ResourceEntry decode(ByteStreamWrapper image) throws FormatException, ChecksumException, PreallocatedException;

    ResourceEntry decode(ByteStreamWrapper image, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException, PreallocatedException;

    void reset();
}
