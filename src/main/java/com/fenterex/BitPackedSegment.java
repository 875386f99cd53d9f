/*
 * Represents a run of bytes from a byte array, starting at start and covering length entries,
 * linked to a previous Step. It writes that run into a BitVector as escape-and-length headers
 * followed by eight bits per byte.
 */
package com.fenterex;

import com.stringcodec.StringDecoder;

final class BitPackedSegment extends Step {
    private final short length;
    private final short start;

    BitPackedSegment(Step pointer, int start, int len) {
        super(pointer);
        this.start = (short) start;
        this.length = (short) len;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode(new byte[]{92}, new byte[]{}) + ((int) this.start) + StringDecoder.decode(new byte[]{}, new byte[]{}) + (((this.start + this.length) - 1)) + ">";
    }

    @Override
    public final void appendTo(BitVector vector, byte[] moduloCompress) {
        for (int i = 0; i < this.length; i++) {
            // Length 40 writes 31 and then 31 in five bits at i=0, and 31 and then 9 at i=31.
            // Length 70 writes 31 and then 39 in sixteen bits, once.
            if (i == 0 || (i == 31 && this.length <= 62)) {
                vector.appendBits(31, 5);
                if (this.length > 62) {
                    vector.appendBits(this.length - 31, 16);
                } else if (i == 0) {
                    vector.appendBits(Math.min(this.length, 31), 5);
                } else {
                    vector.appendBits(this.length - 31, 5);
                }
            }
            vector.appendBits(moduloCompress[this.start + i], 8);
        }
    }
}
