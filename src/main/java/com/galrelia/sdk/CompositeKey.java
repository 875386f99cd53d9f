/*
 * Holds two Point2 values and a PatternPair in final fields and compares and hashes by all three,
 * so the key can index hash-based collections.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class CompositeKey {

    public final Point2 first;
    public final Point2 second;
    public final PatternPair third;

    public CompositeKey(Point2 first, Point2 second, PatternPair third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CompositeKey)) {
            return false;
        }
        CompositeKey other = (CompositeKey) obj;
        // Two keys are equal when all three parts are equal. second may be null on both sides,
        // while first and third are compared through their own equals.
        return first.equals(other.first) &&
                (second == null ? other.second == null : second.equals(other.second)) &&
                third.equals(other.third);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Parts are combined by XOR, with a null part counting as 0. Swapping first and second
        // gives the same hash, and equal keys still hash alike as equals requires.
        hash ^= first == null ? 0 : first.hashCode();
        hash ^= second == null ? 0 : second.hashCode();
        hash ^= third == null ? 0 : third.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(first).append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(second).append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // A null third appends the XpJni.oOoOo00Oo0Oo string in place of third.key.
        builder.append(third == null ? XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}): third.key);
        return StringBuilderUtil.appendDecoded(new byte[]{}, new byte[]{}, builder);
    }
}
