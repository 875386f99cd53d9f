/*
 * Holds two Vertex values and an int total in final fields; toString prints first, an XpJni
 * separator string, second, then "/" and total.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class Fraction {
    public final Vertex first;
    public final Vertex second;
    public final int total;

    public Fraction(Vertex first, Vertex second, int total) {
        this.first = first;
        this.second = second;
        this.total = total;
    }

    @Override
    public final String toString() {
        return this.first + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + this.second + "/" + this.total;
    }
}
