package com.fenterex;

import java.util.Arrays;
import java.util.Locale;

public final class CompositeEntry extends TableEntry {

    private long count;
    private long parent;
    private LeafEntry[] items;

    public CompositeEntry(final TableEntry entry) {
        this.setParent(entry.getParent());
        this.setCount(entry.getEntryCount());
        this.setItems(entry.getItems());
    }

    @Override
    public final String toString() {
        final String formatted = "ResourceMapEntry{parent=" +
                this.parent +
                ", count=" +
                this.count +
                ", resourceTableMaps=" +
                Arrays.toString(this.items) + "}";
        return formatted;
    }

    public final void setCount(final long count) {
        this.count = count;
    }

    public final void setItems(final LeafEntry[] items) {
        this.items = items;
    }

    public final void setParent(final long parent) {
        this.parent = parent;
    }

    public final long getCount() {
        return this.count;
    }


    @Override
    public final String format(HandlerRegistry registry, Locale locale) {
        return null;
    }
}
