package com.galrelia.sdk;

/**
 * The left or right row indicator column of a PDF417 symbol: each of its codewords tells its row number and, by
 * row number modulo 3, one of the symbol's row count, error correction level and column count.
 */
public final class TrackColumn extends SparseEntryTable {
    public final boolean reversed;

    // reversed: the left column, read along the left side of the range
    public TrackColumn(AxisRange range, boolean reversed) {
        super(range);
        this.reversed = reversed;
    }

    // Drops the codewords whose row number or indicator value disagrees with the symbol's metadata
    public final void applyBounds(GridCell[] cells, PaddingBox metadata) {
        for (int row = 0; row < cells.length; row++) {
            GridCell cell = cells[row];
            if (cell == null) {
                continue;
            }
            int indicatorValue = cell.suffix % 30;
            int rowNumber = cell.label;
            if (rowNumber > metadata.widthPlusHeight) {
                cells[row] = null;
                continue;
            }
            if (!this.reversed) {
                rowNumber += 2;
            }
            switch (rowNumber % 3) {
                case 0:
                    if (indicatorValue * 3 + 1 != metadata.width) {
                        cells[row] = null;
                    }
                    break;
                case 1:
                    if (indicatorValue / 3 != metadata.top || indicatorValue % 3 != metadata.height) {
                        cells[row] = null;
                    }
                    break;
                default:
                    if (indicatorValue + 1 != metadata.left) {
                        cells[row] = null;
                    }
                    break;
            }
        }
    }
}
