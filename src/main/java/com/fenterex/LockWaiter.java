package com.fenterex;

/**
 * Something read from the data bits of an RSS Expanded symbol, with the bit position after it.
 */
abstract class LockWaiter {

    private final int newPosition;

    LockWaiter(int newPosition) {
        this.newPosition = newPosition;
    }

    final int getNewPosition() {
        return this.newPosition;
    }
}
