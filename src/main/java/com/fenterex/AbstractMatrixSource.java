package com.fenterex;

public abstract class AbstractMatrixSource {
    private final ErrorCorrectionSpec spec;

    protected AbstractMatrixSource(ErrorCorrectionSpec spec) {
        this.spec = spec;
    }

    public final int getColumns() {
        return this.spec.getWidth();
    }

    public final int getRows() {
        return this.spec.getHeight();
    }

    public abstract BitMatrix toBitMatrix();

    public abstract BitVector getChild(int y, BitVector input);

    public final ErrorCorrectionSpec getSpec() {
        return this.spec;
    }
}
