/*
 * Immutable pair of ints; toString appends x, a space, y and '>' to a fixed prefix.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class IntPair {
    public final int x;
    public final int y;

    public IntPair(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final String toString() {
        return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + this.x + " " + this.y + '>';
    }
}
