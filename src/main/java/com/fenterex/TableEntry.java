package com.fenterex;

import java.util.Locale;

/** An entry of a resource type's table: its value, and for a bag (CompositeEntry) its parent and items. */
public class TableEntry {
    long parent;
    long entryCount;
    LeafEntry[] items;
    LocalizedValue value;

    public final long getParent() {
        return parent;
    }

    public final long getEntryCount() {
        return entryCount;
    }

    public final LeafEntry[] getItems() {
        return items;
    }

    public final LocalizedValue getValue() {
        return value;
    }

    public String format(HandlerRegistry registry, Locale locale) {
        return value == null ? null : value.resolve(registry, locale);
    }
}
