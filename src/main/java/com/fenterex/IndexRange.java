package com.fenterex;

/** A range of rows from min to max, both included, that an IndexedEntryTable holds one slot for each of. */
final class IndexRange {
    private final int min;
    private final int max;

    IndexRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    IndexRange(IndexRange other) {
        this(other.min, other.max);
    }

    final int getMin() {
        return min;
    }

    final int getMax() {
        return max;
    }
}
