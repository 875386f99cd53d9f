/*
 * Fixed-size table of TileCell slots addressed by positions inside an IndexRange rather than by
 * zero-based index. Every accessor converts a position with toArrayIndex, so a position outside
 * the range throws ArrayIndexOutOfBoundsException. findNearestEntry lets callers tolerate gaps
 * between filled slots.
 */
package com.fenterex;

import com.strings.StringDecoder;

import java.util.Formatter;

class IndexedEntryTable {
    private final IndexRange range;
    private final TileCell[] entries;

    IndexedEntryTable(IndexRange indexRange) {
        range = new IndexRange(indexRange);
        // The array covers min through max inclusive; for example, a range of 10..14 gives five
        // slots, and position 12 maps to array index 2.
        entries = new TileCell[indexRange.getMax() - indexRange.getMin() + 1];
    }

    @Override
    public String toString() {
        Formatter formatter = new Formatter();
        int i = 0;
        // Each slot is labelled with its array index, not its position; filled slots also print
        // the cell's index and start.
        for (TileCell entry : entries) {
            if (entry == null) {
                formatter.format(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
                i++;
            } else {
                formatter.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i), entry.getIndex(), entry.getStart());
                i++;
            }
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

    // Falls back to the closest filled slot up to four positions away
    final TileCell findNearestEntry(int position) {
        TileCell entry = getEntryAt(position);
        if (entry != null) {
            return entry;
        }
        // Each distance checks the lower slot before the upper one, so if position 12 is empty and
        // both 11 and 13 are filled, 11 is returned; null follows only when no slot within four is
        // filled.
        for (int distance = 1; distance < 5; distance++) {
            int before = toArrayIndex(position) - distance;
            if (before >= 0) {
                if (entries[before] != null) {
                    return entries[before];
                }
            }
            int after = toArrayIndex(position) + distance;
            if (after < entries.length) {
                TileCell nearby = entries[after];
                if (nearby != null) {
                    return nearby;
                }
            }
        }
        return null;
    }

    final TileCell[] getEntries() {
        return entries;
    }

    final TileCell getEntryAt(int position) {
        return entries[toArrayIndex(position)];
    }

    final IndexRange getRange() {
        return range;
    }

    final void setEntry(int position, TileCell entry) {
        entries[toArrayIndex(position)] = entry;
    }

    final int toArrayIndex(int position) {
        return position - range.getMin();
    }
}
