package com.fenterex;

/**
 * A resource type as its type-spec chunk (FlaggedEntry, chunk type 0x202) gives it: the type's id, held in the
 * header's flags byte, and how many entries it has, held in its offset.
 */
public final class Segment {
    private final FlaggedEntry header;

    public Segment(FlaggedEntry header) {
        this.header = header;
    }

    public final short getId() {
        return header.getFlags();
    }

    public final boolean containsCode(int code) {
        return code < header.getOffset();
    }
}
