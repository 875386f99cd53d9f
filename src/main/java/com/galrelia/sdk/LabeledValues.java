/*
 * Immutable triple of strings. The constructor takes first, second, third, although the fields
 * declare third before second.
 */
package com.galrelia.sdk;

public final class LabeledValues {
    public final String first;
    public final String third;
    public final String second;

    public LabeledValues(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
