package com.galrelia.sdk;

import java.io.Serializable;
import java.util.Comparator;

public final class CandidateComparator implements Comparator<Object>, Serializable {
    @Override
    public final int compare(Object obj1, Object obj2) {
        Fraction fraction1 = (Fraction) obj1;
        Fraction fraction2 = (Fraction) obj2;
        return fraction1.total - fraction2.total;
    }
}
