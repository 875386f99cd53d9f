package com.galrelia.sdk;

public final class CountedRange extends IndexRange {
    public final PatternPair source;
    public int count;

    public CountedRange(int first, int last, PatternPair source) {
        super(first, last);
        this.source = source;
    }
}
