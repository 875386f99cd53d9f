package com.fenterex;

/** The number a TripleHolder carries third. */
final class NumberValue {
    private final int value;

    NumberValue(int value) {
        this.value = value;
    }

    final int intValue() {
        return value;
    }
}
