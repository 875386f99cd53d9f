/*
 * Orders Fraction objects by ascending total; any object that is not a Fraction fails the cast
 * with ClassCastException.
 */
package com.galrelia.sdk;

import java.io.Serializable;
import java.util.Comparator;

public final class CandidateComparator implements Comparator<Object>, Serializable {
    @Override
    public final int compare(Object first, Object second) {
        Fraction fraction1 = (Fraction) first;
        Fraction fraction2 = (Fraction) second;
        return fraction1.total - fraction2.total;
    }
}
