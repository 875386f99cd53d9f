/*
 * Orders EncodeState objects by ascending getBitCount, so Collections.min picks the cheapest one.
 */
package com.fenterex;

import java.util.Comparator;

final class CostComparator implements Comparator {

    @Override
    public final int compare(Object left, Object right) {
        EncodeState l = (EncodeState) left;
        EncodeState r = (EncodeState) right;
        return l.getBitCount() - r.getBitCount();
    }
}
