/*
 * Holds an int value alongside the id and timestamp kept by TimedBase, and passes 515 as the base
 * constructor's first argument.
 */
package com.fenterex;

public final class TimestampedItem extends TimedBase {
    private int value;

    public final int getValue() {
        return this.value;
    }

    public final void setValue(final long longValue) {
        // The long is narrowed through NumericCasts.toIntChecked rather than with a plain cast.
        this.value = NumericCasts.toIntChecked(longValue);
    }

    public TimestampedItem(final int id, final long timestamp) {
        super(515, id, timestamp);
    }
}
