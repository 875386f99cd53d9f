package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.ArrayList;

/**
 * The EAN prefix ranges and the country each belongs to, filled on first use.
 */
public final class DecodeState {

    // {first, last} or {only} prefix of each country; blank like the other code tables of the readers
    public static final int[][] PREFIX_RANGES = {};

    public final ArrayList ranges = new ArrayList();
    public final ArrayList countries = new ArrayList();

    public final void reset() {
        if (this.ranges.isEmpty()) {
            for (int[] range : PREFIX_RANGES) {
                this.ranges.add(range);
                this.countries.add(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }
        }
    }
}
