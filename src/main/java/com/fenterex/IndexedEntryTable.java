package com.fenterex;

import com.strings.StringDecoder;

import java.util.Formatter;

class IndexedEntryTable {
    private final IndexRange range;
    private final TileCell[] entries;

    IndexedEntryTable(IndexRange indexRange) {
        range = new IndexRange(indexRange);
        entries = new TileCell[indexRange.getMax() - indexRange.getMin() + 1];
    }

    @Override
    public String toString() {
        Formatter formatter = new Formatter();
        TileCell[] TileCellArr = entries;
        int i = 0;
        for (TileCell entry : TileCellArr) {
            if (entry == null) {
                formatter.format(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
                i++;
            } else {
                formatter.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i), entry.getIndex(), entry.getStart());
                i++;
            }
        }
        String obj = formatter.toString();
        formatter.close();
        return obj;
    }

    // Falls back to the closest filled slot up to four positions away
    final TileCell findNearestEntry(int i) {
        TileCell entryAt = getEntryAt(i);
        if (entryAt != null) {
            return entryAt;
        }
        for (int i2 = 1; i2 < 5; i2++) {
            int arrayIndex = toArrayIndex(i) - i2;
            if (arrayIndex >= 0) {
                TileCell[] TileCellArr = entries;
                if (TileCellArr[arrayIndex] != null) {
                    return TileCellArr[arrayIndex];
                }
            }
            int arrayIndex2 = toArrayIndex(i) + i2;
            TileCell[] TileCellArr2 = entries;
            if (arrayIndex2 < TileCellArr2.length) {
                TileCell TileCell = TileCellArr2[arrayIndex2];
                if (TileCell != null) {
                    return TileCell;
                }
            }
        }
        return null;
    }

    final TileCell[] getEntries() {
        return entries;
    }

    final TileCell getEntryAt(int i) {
        return entries[toArrayIndex(i)];
    }

    final IndexRange getRange() {
        return range;
    }

    final void setEntry(int i, TileCell TileCell) {
        entries[toArrayIndex(i)] = TileCell;
    }

    final int toArrayIndex(int i) {
        return i - range.getMin();
    }
}
