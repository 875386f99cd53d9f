package com.fenterex;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/**
 * A Data Matrix symbol size, from zxing's table of the sizes the standard has.
 */
final class SymbolInfo {

    private final com.google.zxing.datamatrix.encoder.SymbolInfo info;

    private SymbolInfo(com.google.zxing.datamatrix.encoder.SymbolInfo info) {
        this.info = info;
    }

    /**
     * @return the smallest symbol of the given shape and size bounds (either may be null) that holds
     * {@code dataCodewords} codewords
     * @throws IllegalArgumentException if none does
     */
    static SymbolInfo lookup(int dataCodewords, Category shape, SymbolTable minSize, SymbolTable maxSize) {
        SymbolShapeHint hint = shape == null ? SymbolShapeHint.FORCE_NONE : SymbolShapeHint.valueOf(shape.name());
        return new SymbolInfo(com.google.zxing.datamatrix.encoder.SymbolInfo.lookup(
                dataCodewords, hint, dimension(minSize), dimension(maxSize), true));
    }

    private static Dimension dimension(SymbolTable size) {
        return size == null ? null : new Dimension(size.getWidth(), size.getHeight());
    }

    /** @return how many data codewords the symbol holds */
    int getCapacity() {
        return info.getDataCapacity();
    }
}
