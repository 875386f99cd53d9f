package com.fenterex;

public final class TimedRecord2 extends TimedBase {
    private long end;
    private long start;
    private int level;

    public final int getLevel() {
        return this.level;
    }

    public final long getEnd() {
        return this.end;
    }

    public final long getStart() {
        return this.start;
    }

    public final void storeStart(long j) {
        NumericCasts.toIntChecked(j);
    }

    public final void setLevel(long j) {
        this.level = NumericCasts.toIntChecked(j);
    }

    public final void setStart(long j) {
        this.start = j;
    }

    public final void setEnd(long j) {
        this.end = j;
    }

    public TimedRecord2(int i, long j) {
        super(1, i, j);
    }
}
