/*
 * Arithmetic on integers modulo 929 using exp/log tables of powers of 3, built once in the
 * constructor and shared through FIELD. multiply and inverse read the tables, and zero and one are
 * constant polynomials over this field.
 */
package com.galrelia.sdk;

public final class GaloisField {
    public static final GaloisField FIELD = new GaloisField();
    public final int[] expTable = new int[929];
    public final int[] logTable = new int[929];
    public final GfPoly zero;
    public final GfPoly one;

    public GaloisField() {
        int value = 1;
        for (int i = 0; i < 929; i++) {
            this.expTable[i] = value;
            value = (value * 3) % 929;
        }
        // Since 929 is prime, expTable[928] wraps back to 1, and inverse(1) reads that slot. The
        // log loop stops at 927, so the log of 1 stays 0.
        for (int i = 0; i < 928; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GfPoly(this, new int[]{0});
        this.one = new GfPoly(this, new int[]{1});
    }

    public final int inverse(int value) {
        if (value != 0) {
            // Example: inverse(3) = exp[928 - 1] = exp[927], which is 310, since 3 × 310 = 930 ≡ 1
            // mod 929.
            return this.expTable[928 - this.logTable[value]];
        }
        throw new ArithmeticException();
    }

    public final int multiply(int a, int b) {
        // Example: multiply(3, 9) adds logs 1 and 2 to get 3, giving 27. A zero operand returns 0
        // directly because zero has no log.
        return (a == 0 || b == 0) ? 0 : this.expTable[(this.logTable[a] + this.logTable[b]) % 928];
    }
}
