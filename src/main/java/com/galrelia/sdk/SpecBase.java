package com.galrelia.sdk;

/**
 * Something read from an RSS Expanded symbol's data bits, with the bit position after it.
 */
public abstract class SpecBase {
    public final int position;

    public SpecBase(int position) {
        this.position = position;
    }
}
