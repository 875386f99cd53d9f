/*
 * Base for writers that turn a value read from the shared bit vector into text. Subclasses choose
 * what is written for the raw value (appendSuffix) and how that raw value maps to the printed
 * weight (mapIndex).
 */
package com.fenterex;

abstract class AbstractTextWriter
extends EanChecksumWriter {
    AbstractTextWriter(BitVector bitVector) {
        super(bitVector);
    }

    /**
     * Appends the weight's AI, {@code weightSize} bits from {@code currentPos}, then the weight as six digits.
     */
    final void encodeCompressedWeight(StringBuilder builder, int currentPos, int weightSize) {
        int originalWeightNumeric = getBits().appendBits(currentPos, weightSize);
        appendSuffix(originalWeightNumeric, builder);
        int weightNumeric = mapIndex(originalWeightNumeric);
        // Each divisor from 100000 down to 10 adds a '0' when the weight is below it. For 1234 the
        // first two divisors add "00", giving "001234". A weight of 0 gives "000000".
        int currentDivisor = 100000;
        for (int i = 0; i < 5; i++) {
            if (weightNumeric / currentDivisor == 0) {
                builder.append('0');
            }
            currentDivisor /= 10;
        }
        builder.append(weightNumeric);
    }

    protected abstract void appendSuffix(int value, StringBuilder builder);

    protected abstract int mapIndex(int value);
}
