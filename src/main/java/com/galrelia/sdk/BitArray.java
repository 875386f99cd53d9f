/*
 * Packs a fixed number of bits into 32-bit ints, with bit i in int i/32 at position i&31, and
 * offers single-bit set and test, a range check, forward scans for the next set or clear bit, and
 * in-place reversal. Cloning copies the backing array, while equality and hashing use both the
 * size and the whole backing array.
 */
package com.galrelia.sdk;

import java.util.Arrays;

public final class BitArray implements Cloneable {

    /**
     * Logical length in bits; the backing array can hold up to 31 unused bits beyond it.
     */
    public final int size;
    public int[] bits;

    public BitArray(int size) {
        this.size = size;
        // Rounds up, e.g. size 33 gives (33+31)/32 = 2 ints.
        this.bits = new int[(size + 31) / 32];
    }

    public BitArray(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }

    /**
     * No check against size; only an index past the backing array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final boolean get(int i) {
        return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
    }

    public final void set(int i) {
        bits[i / 32] |= 1 << (i & 0x1F);
    }

    /**
     * Returns true if every bit in [start, end) is zero; end is exclusive and may equal size.
     */
    public final boolean isRangeClear(int start, int end) {
        if (end < start || start < 0 || end > size) {
            throw new IllegalArgumentException();
        }
        if (end == start) {
            return true; // empty range matches
        }
        end--; // treat end as the last index in the range, inclusive
        int firstInt = start / 32;
        int lastInt = end / 32;
        for (int i = firstInt; i <= lastInt; i++) {
            int firstBit = i > firstInt ? 0 : start & 0x1F;
            int lastBit = i < lastInt ? 31 : end & 0x1F;
            // Ones from firstBit to lastBit, inclusive
            int mask = (2 << lastBit) - (1 << firstBit);
            if ((bits[i] & mask) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the index of the first zero bit at or after from, or size if there is none.
     */
    public final int nextClearBit(int from) {
        // flip the bits so the next clear bit becomes the lowest set bit
        if (from >= size) {
            return size;
        }
        int bitsOffset = from / 32;
        int currentBits = ~bits[bitsOffset];
        // mask off lesser bits first
        currentBits &= -(1 << (from & 0x1F));
        while (currentBits == 0) {
            if (++bitsOffset == bits.length) {
                return size;
            }
            currentBits = ~bits[bitsOffset];
        }
        int result = (bitsOffset * 32) + Integer.numberOfTrailingZeros(currentBits);
        // Unused high bits of the last int are zero, so after inversion they look clear; clamping
        // keeps the result from passing size.
        return result > size ? size : result;
    }

    /**
     * Same scan as nextClearBit without the inversion: first one bit at or after from, else size.
     */
    public final int nextSetBit(int from) {
        if (from >= size) {
            return size;
        }
        int bitsOffset = from / 32;
        int currentBits = bits[bitsOffset];
        // mask off lesser bits first
        currentBits &= -(1 << (from & 0x1F));
        while (currentBits == 0) {
            if (++bitsOffset == bits.length) {
                return size;
            }
            currentBits = bits[bitsOffset];
        }
        int result = (bitsOffset * 32) + Integer.numberOfTrailingZeros(currentBits);
        return result > size ? size : result;
    }

    /**
     * Reverses bit order within [0, size) by reversing each used int, storing them in reverse
     * order, then shifting everything down by the slack in the last int.
     */
    public final void reverse() {
        int[] newBits = new int[bits.length];
        // reverse all int's first
        int lastInt = (size - 1) / 32;
        for (int i = 0; i <= lastInt; i++) {
            long v = bits[i];
            // Swaps adjacent bits, then pairs, nibbles, bytes and halves; the masks drop the
            // sign-extended upper half of the long at each step.
            v = ((v & 0x55555555L) << 1) | ((v >> 1) & 0x55555555L);
            v = ((v & 0x33333333L) << 2) | ((v >> 2) & 0x33333333L);
            v = ((v & 0x0f0f0f0fL) << 4) | ((v >> 4) & 0x0f0f0f0fL);
            v = ((v & 0x00ff00ffL) << 8) | ((v >> 8) & 0x00ff00ffL);
            v = ((v & 0x0000ffffL) << 16) | ((v >> 16) & 0x0000ffffL);
            newBits[lastInt - i] = (int) v;
        }
        // now correct the int's if the bit size isn't a multiple of 32
        if (size != (lastInt + 1) * 32) {
            // e.g. size 40: lastInt 1, two ints hold 64 bits, leftOffset 24; after reversal the
            // data occupies positions 24 to 63, so each int shifts right 24 and takes the low 24
            // bits of the next.
            int leftOffset = (lastInt + 1) * 32 - size;
            int currentInt = newBits[0] >>> leftOffset;
            for (int i = 1; i <= lastInt; i++) {
                int nextInt = newBits[i];
                currentInt |= nextInt << (32 - leftOffset);
                newBits[i - 1] = currentInt;
                currentInt = nextInt >>> leftOffset;
            }
            newBits[lastInt] = currentInt;
        }
        bits = newBits;
    }

    @Override
    public final Object clone() {
        return new BitArray(bits.clone(), size);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        }
        BitArray other = (BitArray) o;
        return size == other.size && Arrays.equals(bits, other.bits);
    }

    @Override
    public final int hashCode() {
        return 31 * size + Arrays.hashCode(bits);
    }

    @Override
    public final String toString() {
        // Capacity is only a hint; a space precedes each group of eight bits, so the output is
        // longer than size.
        StringBuilder result = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(get(i) ? 'X' : '.');
        }
        return result.toString();
    }
}
