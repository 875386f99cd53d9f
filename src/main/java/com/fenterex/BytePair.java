/*
 * Immutable pair of two byte arrays, returned by its getters as the same references given to the
 * constructor.
 */
package com.fenterex;

final class BytePair {
    private final byte[] firstBytes;
    private final byte[] secondBytes;
    BytePair(byte[] firstBytes, byte[] secondBytes) {
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
    }

    public final byte[] getSecondBytes() {
        return this.secondBytes;
    }

    public final byte[] getFirstBytes() {
        return this.firstBytes;
    }
}
