package com.fenterex;

public final class ByteStreamWrapper {
    private final AbstractMatrixSource source;
    private BitMatrix cachedTree;

    /**
     * Returns a new wrapper around a binarizer built from a copy of the source's data.
     *
     * @return a new {@code ByteStreamWrapper} instance.
     */
    public final ByteStreamWrapper copy() {
        ByteSource copiedSpec = (source.getSpec()).copy();
        return new ByteStreamWrapper(new AdaptiveBinarizer(copiedSpec));
    }

    public ByteStreamWrapper(AdaptiveBinarizer source) {
        this.source = source;
    }

    /**
     * @return the text form of {@link #getTree()}, or an empty string if it can't be built.
     */
    @Override
    public final String toString() {
        try {
            return getTree().toString();
        } catch (PreallocatedException e) {
            return "";
        }
    }

    /**
     * @see ByteSource#isCopySupported()
     */
    public final boolean isHeadFull() {
        return source.getSpec().isCopySupported();
    }

    /**
     * @return the source's row count.
     */
    public final int getCount() {
        return source.getRows();
    }

    /**
     * Builds the source's {@link BitMatrix} once and caches it.
     *
     * @return the cached {@link BitMatrix}.
     */
    public final BitMatrix getTree() throws PreallocatedException {
        if (cachedTree == null) {
            cachedTree = source.toBitMatrix();
        }
        return cachedTree;
    }

    /**
     * Reads row {@code y} of the source into {@code bits}.
     *
     * @param y  the row to obtain.
     * @param bits the vector to reuse, may be null.
     * @return the row as a {@link BitVector}.
     */
    public final BitVector write(int y, BitVector bits)
        throws PreallocatedException {
        return source.getChild(y, bits);
    }

    /**
     * @return the source's column count.
     */
    public final int getBits() {
        return source.getColumns();
    }
}
