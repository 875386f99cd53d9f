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

    public GaloisField2(int i, int i2, int i3) {
        this.primitive = i;
        this.size = i2;
        this.generatorBase = i3;
        this.expTable = new int[i2];
        this.logTable = new int[i2];
        int i4 = 1;
        for (int i5 = 0; i5 < i2; i5++) {
            this.expTable[i5] = i4;
            i4 *= 2;
            if (i4 >= i2) {
                i4 = (i4 ^ i) & (i2 - 1);
            }
        }
        for (int i6 = 0; i6 < i2 - 1; i6++) {
            this.logTable[this.expTable[i6]] = i6;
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

    final int log(int i) {
        if (i != 0) {
            return this.logTable[i];
        }
        throw new IllegalArgumentException();
    }

    final int exp(int i) {
        return this.expTable[i];
    }

    final int inverse(int i) {
        if (i != 0) {
            return this.expTable[(this.size - this.logTable[i]) - 1];
        }
        throw new ArithmeticException();
    }

    final int multiply(int i, int i2) {
        if (i == 0 || i2 == 0) {
            return 0;
        }
        return this.expTable[(this.logTable[i2] + this.logTable[i]) % (this.size - 1)];
    }

    final GfPolynomial buildMonomial(int i, int i2) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        if (i2 == 0) {
            return this.zero;
        }
        int[] coefficients = new int[i + 1];
        coefficients[0] = i2;
        return new GfPolynomial(this, coefficients);
    }
}
