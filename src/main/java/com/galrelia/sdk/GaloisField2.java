/*
 * Builds log and antilog tables for a binary Galois field from a primitive polynomial and the
 * field size. Multiplication and inversion then become table lookups and additions of exponents
 * modulo size-1. Several preset fields are shared as static constants, and DEFAULT_FIELD and
 * SECONDARY_FIELD alias two of them.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class GaloisField2 {
    public final int[] expTable;
    public final int[] logTable;
    public final int generatorBase;
    public final int primitive;
    public final int size;
    public final GaloisPolynomial zeroPoly;
    public final GaloisPolynomial onePoly;
    public static final GaloisField2 FIELD_4201 = new GaloisField2(4201, 4096, 1);
    public static final GaloisField2 FIELD_1033 = new GaloisField2(1033, 1024, 1);
    public static final GaloisField2 FIELD_67 = new GaloisField2(67, 64, 1);
    public static final GaloisField2 FIELD_19 = new GaloisField2(19, 16, 1);
    public static final GaloisField2 FIELD_285 = new GaloisField2(285, 256, 0);
    public static final GaloisField2 FIELD_301 = new GaloisField2(301, 256, 1);
    public static final GaloisField2 DEFAULT_FIELD = FIELD_301;
    public static final GaloisField2 SECONDARY_FIELD = FIELD_67;

    /**
     * 初始化伽罗华域对象
     * @param primitive 本原多项式
     * @param size 伽罗华域GF(size)
     * @param generatorBase 编码时生成多项式的生成基 1 or 0（通常为 1）
     */
    public GaloisField2(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        // Each step doubles x and reduces it by the primitive polynomial once it overflows the
        // field. For GF(16) with 19 (binary 10011), x runs 1, 2, 4, 8, then 16 XOR 19 = 3, masked
        // to 3, so expTable[4] = 3.
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x *= 2;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // The last exponent is skipped because expTable[size-1] cycles back to 1, and logTable[1]
        // must stay 0.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zeroPoly = new GaloisPolynomial(this, new int[]{0});
        onePoly = new GaloisPolynomial(this, new int[]{1});
    }

    @Override
    public final String toString() {
        return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + Integer.toHexString(primitive) + "," + size + ")";
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        } else {
            // The inverse of a is alpha raised to (size-1-log a). For a=1, log is 0, so the result
            // is expTable[size-1], which is 1.
            return expTable[size - logTable[a] - 1];
        }
    }

    public final int multiply(int e1, int e2) {
        if (e1 == 0) return 0;
        // Adds logarithms modulo size-1. In GF(16), 2 times 8 has logs 1+3=4, giving
        // expTable[4]=3. Zero has no logarithm, so it is handled before the lookup.
        return e2 == 0 ? 0 : expTable[(logTable[e1] + logTable[e2]) % (size - 1)];
    }
}
