/*
 * Pairs an integer code with one or two IntPair2 values; the two-pair constructor always sets the
 * code to 62.
 */
package com.galrelia.sdk;

public final class BarcodeLayout {
    public final int code;
    public final IntPair2[] pairs;

    public BarcodeLayout(int code, IntPair2 intPair) {
        this.code = code;
        this.pairs = new IntPair2[]{intPair};
    }

    public BarcodeLayout(IntPair2 intPair, IntPair2 intPair2) {
        this.code = 62;
        this.pairs = new IntPair2[]{intPair, intPair2};
    }
}
