package com.fenterex;

/** One configuration of a resource type: the type's id and its entries by index (null where it has none). */
public final class NameTable {
    private final short languageId;
    private final TableEntry[] entries;

    public NameTable(short languageId, TableEntry[] entries) {
        this.languageId = languageId;
        this.entries = entries;
    }

    public final short getLanguageId() {
        return languageId;
    }

    public final TableEntry getEntry(int index) {
        return index < entries.length ? entries[index] : null;
    }
}
