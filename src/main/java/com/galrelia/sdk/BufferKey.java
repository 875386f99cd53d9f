/*
 * Value key that pairs a ByteBuffer with a Long offset so the pair can be used in hash-based maps
 * and sets.
 */
package com.galrelia.sdk;

import java.nio.ByteBuffer;

public final class BufferKey {

    public final ByteBuffer buffer;
    public final Long offset;

    public BufferKey(
            ByteBuffer buffer,
            Long offset
    ) {
        this.buffer = buffer;
        this.offset = offset;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        BufferKey bufferKey = (BufferKey) o;
        // ByteBuffer.equals compares the remaining contents rather than identity, so two distinct
        // buffers with the same remaining bytes and the same offset are equal keys.
        if (!buffer.equals(bufferKey.buffer)) return false;
        return offset.equals(bufferKey.offset);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination; for example, a buffer hash of 1 and an offset
        // of 5L give (31+1)*31+5 = 997.
        int result = 31 + buffer.hashCode();
        result = 31 * result + offset.hashCode();
        return result;
    }

}
