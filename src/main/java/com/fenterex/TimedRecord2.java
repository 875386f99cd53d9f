/*
 * A TimedBase subclass created with first argument 1. It holds start, end and level. storeStart
 * and setLevel pass their long through NumericCasts.toIntChecked, while setStart and setEnd store
 * the raw value.
 */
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

    public final void storeStart(long start) {
        this.start = NumericCasts.toIntChecked(start);
    }

    public final void setLevel(long level) {
        this.level = NumericCasts.toIntChecked(level);
    }

    public final void setStart(long start) {
        this.start = start;
    }

    public final void setEnd(long end) {
        this.end = end;
    }

    public TimedRecord2(int headerSize, long size) {
        super(1, headerSize, size);
    }
}
