package com.fenterex;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/**
 * A Data Matrix (ECC 200) symbol size: its rows and columns, the size of its data regions, its codewords and error
 * correction blocks. The table is zxing's table of Data Matrix symbols.
 */
final class DmVersion {

    private final SymbolInfo symbol;

    private DmVersion(SymbolInfo symbol) {
        this.symbol = symbol;
    }

    /**
     * @throws FormatException if no symbol has that many rows and columns
     */
    static DmVersion forDimensions(int numRows, int numColumns) throws FormatException {
        Dimension size = new Dimension(numColumns, numRows);
        SymbolInfo symbol = SymbolInfo.lookup(0, SymbolShapeHint.FORCE_NONE, size, size, false);
        if (symbol == null) {
            throw FormatException.getFormatInstance();
        }
        return new DmVersion(symbol);
    }

    /** @return the symbol's rows */
    int getDimension() {
        return symbol.getSymbolHeight();
    }

    /** @return the symbol's columns */
    int getDataWidth() {
        return symbol.getSymbolWidth();
    }

    /** @return the rows of a data region */
    int getBlockWidth() {
        return symbol.matrixHeight;
    }

    /** @return the columns of a data region */
    int getBlockHeight() {
        return symbol.matrixWidth;
    }

    int getTotalCodewords() {
        return symbol.getCodewordCount();
    }

    int getBlockCount() {
        return symbol.getInterleavedBlockCount();
    }

    /** @return the data codewords of block 1 to getBlockCount() */
    int getDataCodewords(int block) {
        return symbol.getDataLengthForInterleavedBlock(block);
    }

    int getErrorCodewordsPerBlock() {
        return symbol.getErrorLengthForInterleavedBlock(1);
    }

    /** @return true for the 144 x 144 symbol, whose last two blocks hold one data codeword fewer */
    boolean isLargest() {
        return getDimension() == 144;
    }
}
