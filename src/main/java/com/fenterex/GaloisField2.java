/*
 * Arithmetic in the finite field GF(size), using exponent and log tables built from a primitive
 * polynomial. multiply, inverse and log all go through these tables, and GfPolynomial objects take
 * the field's zero, one and monomials from here. The static fields are preset fields of sizes 16
 * to 4096.
 */
package com.fenterex;

import com.decoder.StringDecoder;

public final class GaloisField2 {
    private final GfPolynomial one;
    private final int primitive;
    private final int size;
    private final GfPolynomial zero;
    private final int generatorBase;
    private final int[] expTable;
    private final int[] logTable;
    public static final GaloisField2 FIELD_4096 = new GaloisField2(4201, 4096, 1);
    public static final GaloisField2 FIELD_1024 = new GaloisField2(1033, 1024, 1);
    public static final GaloisField2 FIELD_64 = new GaloisField2(67, 64, 1);
    public static final GaloisField2 FIELD_16 = new GaloisField2(19, 16, 1);
    public static final GaloisField2 FIELD_256_ZERO_BASE = new GaloisField2(285, 256, 0);
    public static final GaloisField2 FIELD_256_ONE_BASE = new GaloisField2(301, 256, 1);
    public static final GaloisField2 DEFAULT_FIELD = FIELD_256_ONE_BASE;
    public static final GaloisField2 DEFAULT_FIELD_SMALL = FIELD_64;

    public GaloisField2(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        // size must be a power of two for the & (size - 1) mask below.
        this.expTable = new int[size];
        this.logTable = new int[size];
        int value = 1;
        for (int i = 0; i < size; i++) {
            this.expTable[i] = value;
            // Doubling multiplies by x; once value reaches size, XOR with primitive folds it back.
            // In FIELD_16 (19), 8*2=16 becomes 16^19=3, so exp[4]=3.
            value *= 2;
            if (value >= size) {
                value = (value ^ primitive) & (size - 1);
            }
        }
        // The loop stops at size-2 because, for a primitive polynomial, exp[size-1] wraps back to
        // 1 and would overwrite log[1]=0. log[0] is never set, which is why log() rejects 0.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GfPolynomial(this, new int[]{0});
        this.one = new GfPolynomial(this, new int[]{1});
    }

    @Override
    public final String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + Integer.toHexString(this.primitive) + "," + this.size + ")";
    }

    public final int getSize() {
        return this.size;
    }

    final GfPolynomial getZero() {
        return this.zero;
    }

    final GfPolynomial getOne() {
        return this.one;
    }

    public final int getGeneratorBase() {
        return this.generatorBase;
    }

    final int log(int value) {
        if (value != 0) {
            return this.logTable[value];
        }
        // Zero has no logarithm.
        throw new IllegalArgumentException();
    }

    final int exp(int exponent) {
        return this.expTable[exponent];
    }

    final int inverse(int value) {
        if (value != 0) {
            // The inverse is x^(size-1-log a). In FIELD_16, log(3)=4, so inverse(3)=exp[11].
            return this.expTable[(this.size - this.logTable[value]) - 1];
        }
        throw new ArithmeticException();
    }

    final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo size-1, the order of the multiplicative group.
        return this.expTable[(this.logTable[b] + this.logTable[a]) % (this.size - 1)];
    }

    /**
     * Builds coefficient·x^degree in an array of degree+1 slots, with the coefficient at index 0
     * and zeros after it.
     */
    final GfPolynomial buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GfPolynomial(this, coefficients);
    }
}
