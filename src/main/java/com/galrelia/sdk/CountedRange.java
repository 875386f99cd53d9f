/*
 * Pairs a Point2 built from first and last with its source PatternPair and a mutable count.
 */
package com.galrelia.sdk;

public final class CountedRange extends Point2 {
    public final PatternPair pair;
    public int count;

    public CountedRange(int first, int last, PatternPair source) {
        super(first, last);
        this.pair = source;
    }
}
