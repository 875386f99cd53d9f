package com.fenterex;

/**
 * A Data Matrix symbol size in modules, a bound on the size chosen.
 */
public final class SymbolTable {

    private final int width;
    private final int height;

    public SymbolTable(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
