package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.Formatter;

/**
 * <p>A {@code SparseEntryTable} holds one slot per position of a range; lookups fall back to nearby filled slots.
 */
public class SparseEntryTable {

    /**
     * params will convert source index to logical slot
     */
    public final AxisRange params;

    /**
     * The elements to be taken by index.
     */
    public final GridCell[] entries;

    public SparseEntryTable(AxisRange params) {
        this.params = new AxisRange(params);
        this.entries = new GridCell[params.maxY - params.minY + 1];
    }

    @Override
    public String toString() {
        Formatter formatter = new Formatter();
        int t = 0;
        for (GridCell entry : entries) {
            if (entry == null) {
                formatter.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), t++);
            } else {
                formatter.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), t++, entry.label, entry.suffix);
            }
        }
        final String result = formatter.toString();
        formatter.close();
        return result;
    }

    public final int toSlot(int x) {
        return x - params.minY;
    }

    public final GridCell findEntry(int x) {
        GridCell entry = entries[toSlot(x)];
        if (entry != null) {
            return entry;
        }
        for (int i = 1; i < 5; i++) {
            if (toSlot(x) - i >= 0 && entries[toSlot(x) - i] != null) {
                return entries[toSlot(x) - i];
            }
            if (toSlot(x) + i < entries.length && entries[toSlot(x) + i] != null) {
                return entries[toSlot(x) + i];
            }
        }
        return null;
    }
}
