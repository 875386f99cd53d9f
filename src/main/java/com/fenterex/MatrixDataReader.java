/*
 * Extracts the codewords from a sampled two-dimensional symbol. The constructor checks the height,
 * looks up a DmVersion from the dimensions and strips the one-module ring around every block.
 * readCodewords then walks the stripped grid in alternating diagonal sweeps and builds each 8-bit
 * codeword from a fixed module pattern. getModuleBit wraps coordinates that fall off the top or
 * left edge and marks every module it reads in mirrorMatrix, and the sweep uses those marks to
 * skip positions already consumed by earlier or corner codewords. The number of codewords read
 * must equal the version's total.
 */
package com.fenterex;

import com.codec.StringDecoder;

final class MatrixDataReader {
    /**
     * Holds only data modules, after unmaskMatrix has removed the block borders; it is indexed as
     * get(column, row).
     */
    private final BitMatrix bitMatrix;
    private final DmVersion version;
    /**
     * Same size as bitMatrix. A set bit marks a module that has already been read, so no module
     * contributes to two codewords.
     */
    private final BitMatrix mirrorMatrix;

    final byte[] readCodewords() throws FormatException {
        byte[] codewords = new byte[this.version.getTotalCodewords()];
        int symbolSizeRows = this.bitMatrix.getHeight();
        int symbolSizeColumns = this.bitMatrix.getWidth();
        // The sweep starts at row 4, column 0, and each regular codeword is anchored at its
        // bottom-right module (row, column).
        int row = 4;
        int column = 0;
        int corner1Read = 0;
        int corner2Read = 0;
        int corner3Read = 0;
        int corner4Read = 0;
        int resultOffset = 0;

        do {
            // Four corner codewords have shapes the regular pattern cannot cover. Each is read at
            // most once, when the sweep reaches its trigger position and the column count fits.
            // Because (cols & 7) == 4 implies (cols & 3) == 0, the second and fourth cases never
            // both apply.
            if (row == symbolSizeRows && column == 0 && corner1Read == 0) {
                codewords[resultOffset++] = (byte) this.createByte(symbolSizeRows - 1, 0, symbolSizeRows, symbolSizeColumns);
                // After a corner codeword, the position takes one diagonal step up and right, just
                // as the regular sweep does.
                row -= 2;
                column += 2;
                corner1Read = 1;
            } else if (row == symbolSizeRows - 2 && column == 0 && (symbolSizeColumns & 3) != 0 && corner2Read == 0) {
                codewords[resultOffset++] = (byte) this.createByteCornerMark4Mod8(symbolSizeRows, symbolSizeColumns);
                row -= 2;
                column += 2;
                corner2Read = 1;
            } else if (row == symbolSizeRows + 4 && column == 2 && (symbolSizeColumns & 7) == 0 && corner3Read == 0) {
                codewords[resultOffset++] = (byte) this.createByteCornerMark0Mod8(symbolSizeRows, symbolSizeColumns);
                row -= 2;
                column += 2;
                corner3Read = 1;
            } else if (row == symbolSizeRows - 2 && column == 0 && (symbolSizeColumns & 7) == 4 && corner4Read == 0) {
                codewords[resultOffset++] = (byte) this.createBytesCornerMark1Mod8(symbolSizeRows, symbolSizeColumns);
                row -= 2;
                column += 2;
                corner4Read = 1;
            } else {
                // Up-right sweep: a codeword is read at each in-range position not yet marked in
                // mirrorMatrix, then the position moves two rows up and two columns right.
                do {
                    if (row < symbolSizeRows && column >= 0 && !this.mirrorMatrix.get(column, row)) {
                        codewords[resultOffset++] = (byte) this.readModuleBits(row, column, symbolSizeRows, symbolSizeColumns);
                    }

                    row -= 2;
                    column += 2;
                    if (row < 0 || column >= symbolSizeColumns) {
                        // Leaving the grid shifts the start one row down and three columns right
                        // for the next sweep. For example, leaving at row -2, column 6 resumes at
                        // row -1, column 9.
                        ++row;
                        column += 3;
                        break;
                    }
                } while (true);

                // The down-left sweep mirrors the up-right one. When it leaves the grid, the
                // position moves three rows down and one column right before the next up-right
                // sweep.
                while (true) {
                    if (row >= 0 && column < symbolSizeColumns && !this.mirrorMatrix.get(column, row)) {
                        codewords[resultOffset++] = (byte) this.readModuleBits(row, column, symbolSizeRows, symbolSizeColumns);
                    }

                    row += 2;
                    column -= 2;
                    if (row < symbolSizeRows) {
                        if (column >= 0) {
                            continue;
                        }
                    }

                    row += 3;
                    ++column;
                    break;
                }
            }
        } while (row < symbolSizeRows || column < symbolSizeColumns);

        // The sweep ends once the position is past both the last row and the last column. A count
        // other than the version's total means the grid does not match the version.
        if (resultOffset != this.version.getTotalCodewords()) {
            throw FormatException.getInstance();
        }

        return codewords;
    }

    MatrixDataReader(BitMatrix bitMatrix) throws FormatException {
        int h = bitMatrix.getHeight();
        // Heights must be even and between 8 and 144, otherwise FormatException is thrown.
        // parseVersion runs before unmaskMatrix because unmaskMatrix reads the version's sizes.
        if (h >= 8 && h <= 144 && (h & 1) == 0) {
            this.version = parseVersion(bitMatrix);
            this.bitMatrix = this.unmaskMatrix(bitMatrix);
            // Sized to the stripped matrix, because getModuleBit marks positions in those
            // coordinates.
            this.mirrorMatrix = new BitMatrix(this.bitMatrix.getWidth(), this.bitMatrix.getHeight());
            return;
        }
        throw FormatException.getInstance();
    }

    /**
     * Packs eight modules around the anchor, most significant bit first: two from row-2 (columns
     * -2 and -1), three from row-1 and three from the anchor row (columns -2, -1 and 0). A lone
     * set anchor module gives 1; a lone set module at (row-2, column-2) gives 128.
     */
    private int readModuleBits(int row, int column, int numRows, int numCols) {
        int bits = this.getModuleBit(row - 2, column - 2, numRows, numCols) ? 1 : 0;
        bits <<= 1;
        if (this.getModuleBit(row - 2, column - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(row - 1, column - 2, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(row - 1, column - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(row - 1, column, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(row, column - 2, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(row, column - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(row, column, numRows, numCols)) {
            bits |= 1;
        }

        return bits;
    }

    /**
     * Corner codeword made of three modules from the given row (columns column to column+2) and
     * five from the top-right: row 0 at the last two columns, then rows 1 to 3 of the last column.
     */
    private int createByte(int row, int column, int numRows, int numCols) {
        int bits = this.getModuleBit(row, column, numRows, numCols) ? 1 : 0;
        bits <<= 1;
        if (this.getModuleBit(row, column + 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(row, column + 2, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 2, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(1, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(2, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(3, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        return bits;
    }

    /**
     * Corner codeword: the last three rows of column 0, then row 0 across the last four columns,
     * then row 1 of the last column.
     */
    private int createByteCornerMark4Mod8(int numRows, int numCols) {
        int bits = this.getModuleBit(numRows - 3, 0, numRows, numCols) ? 1 : 0;
        bits <<= 1;
        if (this.getModuleBit(numRows - 2, 0, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(numRows - 1, 0, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 4, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 3, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 2, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(1, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        return bits;
    }

    /**
     * Corner codeword: the bottom-left and bottom-right modules, then rows 0 and 1 across the last
     * three columns.
     */
    private int createByteCornerMark0Mod8(int numRows, int numCols) {
        int bits = this.getModuleBit(numRows - 1, 0, numRows, numCols) ? 1 : 0;
        bits <<= 1;
        if (this.getModuleBit(numRows - 1, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 3, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 2, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(1, numCols - 3, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(1, numCols - 2, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(1, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        return bits;
    }

    /**
     * Corner codeword: the last three rows of column 0, then row 0 at the last two columns, then
     * rows 1 to 3 of the last column.
     */
    private int createBytesCornerMark1Mod8(int numRows, int numCols) {
        int bits = this.getModuleBit(numRows - 3, 0, numRows, numCols) ? 1 : 0;
        bits <<= 1;
        if (this.getModuleBit(numRows - 2, 0, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(numRows - 1, 0, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 2, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(0, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(1, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(2, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        bits <<= 1;
        if (this.getModuleBit(3, numCols - 1, numRows, numCols)) {
            bits |= 1;
        }

        return bits;
    }

    /**
     * The version is chosen from the row and column counts alone.
     */
    private static DmVersion parseVersion(BitMatrix bitMatrix) throws FormatException {
        int numRows = bitMatrix.getHeight();
        int numColumns = bitMatrix.getWidth();
        return DmVersion.forDimensions(numRows, numColumns);
    }

    /**
     * Copies the interior of each block into one contiguous grid and drops the one-module ring
     * around every block; only set bits are copied. Throws IllegalArgumentException if the height
     * differs from the version's dimension. With a getBlockWidth() of 8, block row 0 reads source
     * rows 1 to 8 and block row 1 reads rows 11 to 18.
     */
    private BitMatrix unmaskMatrix(BitMatrix bitMatrix) {
        int symbolSizeRows = this.version.getDimension();
        int dataRegionSizeColumns = this.version.getDataWidth();
        if (bitMatrix.getHeight() != symbolSizeRows) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            int dataRegionSizeRows = this.version.getBlockWidth();
            int dataRegionSizeColumns1 = this.version.getBlockHeight();
            int dataRegionSizeRows1 = symbolSizeRows / dataRegionSizeRows;
            int dataRegionSizeColumns1x = dataRegionSizeColumns / dataRegionSizeColumns1;
            // Uses integer division: the output is (dataWidth / blockHeight) * blockHeight wide
            // and (dimension / blockWidth) * blockWidth tall.
            BitMatrix result = new BitMatrix(dataRegionSizeColumns1x * dataRegionSizeColumns1, dataRegionSizeRows1 * dataRegionSizeRows);

            for (int dataRegionRowOffset = 0; dataRegionRowOffset < dataRegionSizeRows1; ++dataRegionRowOffset) {
                int dataRegionRowOffset1 = dataRegionRowOffset * dataRegionSizeRows;

                for (int vChunk = 0; vChunk < dataRegionSizeColumns1x; ++vChunk) {
                    int dataRegionColOffset = vChunk * dataRegionSizeColumns1;

                    for (int j = 0; j < dataRegionSizeRows; ++j) {
                        int srcRow = dataRegionRowOffset * (dataRegionSizeRows + 2) + 1 + j;
                        int destRow = dataRegionRowOffset1 + j;

                        for (int k = 0; k < dataRegionSizeColumns1; ++k) {
                            int srcCol = vChunk * (dataRegionSizeColumns1 + 2) + 1 + k;
                            if (bitMatrix.get(srcCol, srcRow)) {
                                int destCol = dataRegionColOffset + k;
                                result.set(destCol, destRow);
                            }
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * Negative coordinates wrap to the opposite edge with a skew. A negative row adds numRows and
     * moves the column by 4 - ((numRows + 4) & 7); a negative column adds numCols and moves the
     * row by 4 - ((numCols + 4) & 7). For numRows 10, row -1 becomes 9 and the column shifts by
     * -2, which can make it negative and trigger the column wrap.
     */
    private boolean getModuleBit(int row, int column, int numRows, int numCols) {
        if (row < 0) {
            row += numRows;
            column += 4 - (numRows + 4 & 7);
        }

        if (column < 0) {
            column += numCols;
            row += 4 - (numCols + 4 & 7);
        }

        // Marking every module read here, corner shapes included, is what lets readCodewords skip
        // modules already consumed.
        this.mirrorMatrix.set(column, row);
        return this.bitMatrix.get(column, row);
    }

    final DmVersion getVersion() {
        return this.version;
    }
}
