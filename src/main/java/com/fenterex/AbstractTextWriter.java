package com.fenterex;

abstract class AbstractTextWriter
extends EanChecksumWriter {
    AbstractTextWriter(BitVector bitVector) {
        super(bitVector);
    }

    protected abstract void appendTo(int value, StringBuilder builder);

    protected abstract int convertIndex(int value);
}
