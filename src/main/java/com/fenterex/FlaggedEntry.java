package com.fenterex;

public final class FlaggedEntry extends TimedBase {
    public FlaggedEntry(int key, long offset) {
        super(514, key, offset);
    }

    public final short getFlags() {
        return (short)(this.flags & 255);
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setOffset(long offset) {
        this.offset = NumericCasts.toIntChecked(offset);
    }

    public final void setFlags(short flags) {
        this.flags = (byte)flags;
    }

    private byte flags;
    private int offset;
}
