/*
 * Holds two immutable ints compared by value. Because hashCode XORs them, swapped pairs such as
 * (1,2) and (2,1) share a hash but are not equal.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public class Point2 {
    public final int value;
    public final int checksum;

    public Point2(int value, int checksum) {
        this.value = value;
        this.checksum = checksum;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Point2)) {
            return false;
        }
        Point2 other = (Point2) obj;
        return this.value == other.value && this.checksum == other.checksum;
    }

    @Override
    public final int hashCode() {
        return this.value ^ this.checksum;
    }

    @Override
    public final String toString() {
        // Prints value, then a separator string, then checksum, then a closing parenthesis.
        return this.value + XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}) + this.checksum + ")";
    }
}
