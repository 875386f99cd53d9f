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
        for (int i2 = 0; i2 < 928; i2++) {
            this.logTable[this.expTable[i2]] = i2;
        }
        this.zero = new GfPoly(this, new int[]{0});
        this.one = new GfPoly(this, new int[]{1});
    }

    public final int inverse(int i) {
        if (i != 0) {
            return this.expTable[928 - this.logTable[i]];
        }
        throw new ArithmeticException();
    }

    public final int multiply(int i, int i2) {
        return (i == 0 || i2 == 0) ? 0 : this.expTable[(this.logTable[i] + this.logTable[i2]) % 928];
    }
}
