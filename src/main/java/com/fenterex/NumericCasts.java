/*
 * Narrowing conversions: toShort keeps the low 16 bits, so 70000 becomes 4464, while toIntChecked
 * throws for values outside 0 to 2147483647.
 */
package com.fenterex;

public final class NumericCasts {
    public static short toShort(int intData) {
        return (short) intData;
    }

    public static int toIntChecked(long intData) {
        if (intData < 0 || intData > 2147483647L) {
            throw new ArithmeticException("unsigned integer overflow");
        }
        return (int) intData;
    }
}
