package com.fenterex;

/** What an IndexedEntryTable holds in a slot: an index and a start. */
final class TileCell {
    private final int index;
    private final int start;

    TileCell(int index, int start) {
        this.index = index;
        this.start = start;
    }

    final int getIndex() {
        return index;
    }

    final int getStart() {
        return start;
    }
}
