/*
 * Wraps a ByteSource, reporting its width as the column count and its height as the row count;
 * subclasses supply toBitMatrix and getChild.
 */
package com.fenterex;

public abstract class AbstractMatrixSource {
    private final ByteSource spec;

    protected AbstractMatrixSource(ByteSource spec) {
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

    public final ByteSource getSpec() {
        return this.spec;
    }
}
