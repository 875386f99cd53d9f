/*
 * Holds a row of sparse columns, with one extra slot on each side of size. compactColumns cleans
 * up one track column by relabeling its cells and dropping those that break a rising label
 * sequence. toString renders every row across all columns as a formatted table.
 */
package com.galrelia.sdk;

import java.util.Formatter;

import com.welvinix.sdk.XpJni;

public final class LayoutGrid {
    /**
     * Indexes 0 and size + 1 are the outer columns; toString takes its row count from one of them.
     */
    public final SparseEntryTable[] columns;
    public AxisRange layout;
    public final PaddingBox config;
    /**
     * Copied from the padding box's left value at construction.
     */
    public final int size;

    public LayoutGrid(final PaddingBox paddingBox, final AxisRange axisRange) {
        this.config = paddingBox;
        this.size = paddingBox.left;
        this.layout = axisRange;
        this.columns = new SparseEntryTable[this.size + 2];
    }

    @Override
    public final String toString() {
        // Expects at least one outer column to be set, and every other set column to have at least
        // that many entries.
        SparseEntryTable table = this.columns[0];
        if (table == null) {
            table = this.columns[this.size + 1];
        }
        Formatter formatter = new Formatter();
        for (int row = 0; row < table.entries.length; row++) {
            formatter.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), row);
            for (int columnIndex = 0; columnIndex < this.size + 2; columnIndex++) {
                SparseEntryTable col = this.columns[columnIndex];
                // Empty columns and empty cells still write their own placeholder format, so the
                // row keeps one field per column.
                if (col == null) {
                    formatter.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                } else {
                    GridCell cell = col.entries[row];
                    if (cell == null) {
                        formatter.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    } else {
                        formatter.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), cell.label, cell.suffix);
                    }
                }
            }
            formatter.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

    /**
     * Relabels each cell, applies bounds, then walks the slots between the start and end vertices,
     * keeping cells whose labels rise in an acceptable way and nulling the rest. A null table is
     * ignored; a non-null one must be a TrackColumn for the cast to succeed.
     */
    public final void compactColumns(final SparseEntryTable table) {
        if (table != null) {
            TrackColumn trackColumn = (TrackColumn) table;
            PaddingBox paddingBox = this.config;
            GridCell[] cellArray = trackColumn.entries;
            for (GridCell cell : cellArray) {
                if (cell != null) {
                    // Integer division, e.g. suffix 65 and phase 7 give (65 / 30) * 3 + 7 / 3 = 6
                    // + 2 = 8.
                    cell.label = (((cell.suffix / 30) * 3) + (cell.phase / 3));
                }
            }
            trackColumn.applyBounds(cellArray, paddingBox);
            AxisRange range = trackColumn.params;
            // The reversed flag picks the x pair of vertices instead of the y pair; either way
            // slots come from their coordY.
            Vertex start = trackColumn.reversed ? range.xStart : range.yStart;
            Vertex end = trackColumn.reversed ? range.xEnd : range.yEnd;
            int index;
            int endIndex;
            int lastLabel;
            int streak;
            GridCell cell;
            int labelGap;
            int threshold;
            boolean blocked;
            int d;
            index = trackColumn.toSlot((int) start.coordY);
            endIndex = trackColumn.toSlot((int) end.coordY);
            // Starting at -1 makes a first cell labelled 0 a gap of 1, so it is accepted directly.
            lastLabel = -1;
            streak = 1;
            int runStart = 0;
            for (; index < endIndex; index++) {
                cell = cellArray[index];
                if (cell != null) {
                    labelGap = cell.label - lastLabel;
                    // An equal label extends the current run; runStart counts cells sharing the
                    // last accepted label.
                    if (labelGap == 0) {
                        runStart++;
                    } else {
                        if (labelGap == 1) {
                            // streak keeps the longest run seen before each step up by one.
                            streak = Math.max(streak, runStart);
                            lastLabel = cell.label;
                        } else if (labelGap < 0 || cell.label >= paddingBox.widthPlusHeight || labelGap > index) {
                            cellArray[index] = null;
                            continue;
                        } else {
                            // A larger jump needs a clear stretch before it: the gap, scaled by
                            // streak - 2 once the longest run exceeds 2. Example: gap 3 with
                            // streak 4 gives threshold 6, so the six earlier slots must all be
                            // null.
                            threshold = labelGap;
                            if (streak > 2) {
                                threshold *= (streak - 2);
                            }
                            // A window reaching back to slot 0 or beyond counts as blocked at
                            // once, so the loop never indexes below zero.
                            blocked = threshold >= index;
                            for (d = 1;
                                 d <= threshold && !blocked;
                                 d++) {
                                blocked = (cellArray[index - d] != null);
                            }
                            if (blocked) {
                                cellArray[index] = null;
                                continue;
                            } else {
                                lastLabel = cell.label;
                            }
                        }
                        // Each newly accepted label starts a fresh run of one.
                        runStart = 1;
                    }
                }
            }
        }
    }
}
