/*
 * Holds two ints that are fixed in the constructor and exposed as public final fields.
 */
package com.galrelia.sdk;

public final class IntPair2 {
    public final int first;
    public final int second;

    public IntPair2(int leftValue, int rightValue) {
        this.first = leftValue;
        this.second = rightValue;
    }
}
