package com.fenterex;

public final class ExtendedGaloisField extends TimedBase {
    public ExtendedGaloisField(int i, int i2) {
        super(0, i, i2);
    }

    public ExtendedGaloisField(int i, int i2, long j) {
        super(i, i2, j);
    }
}
