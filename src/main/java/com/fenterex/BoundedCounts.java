/*
 * Holds two counts, each checked to lie in 0 to 10 inclusive, and reports whether either one has
 * reached the top value 10.
 */
package com.fenterex;

final class BoundedCounts extends LockWaiter {
    private final int first;
    private final int second;

    BoundedCounts(int trustStore, int first, int second) throws FormatException {
        super(trustStore);
        // Any value below 0 or above 10 throws before either field is set.
        if (first < 0 || first > 10 || second < 0 || second > 10) {
            throw FormatException.getInstance();
        }
        this.first = first;
        this.second = second;
    }

    final boolean isSecondMax() {
        return this.second == 10;
    }

    final boolean isFirstMax() {
        return this.first == 10;
    }

    final int getFirst() {
        return this.first;
    }

    final int getSecond() {
        return this.second;
    }
}
