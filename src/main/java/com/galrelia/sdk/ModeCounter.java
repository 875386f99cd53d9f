/*
 * Counts how often each int value is seen and returns every value tied for the highest count.
 */
package com.galrelia.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ModeCounter {
    public final HashMap<Integer, Integer> counts = new HashMap<>();

    public final void increment(int x) {
        Integer value = (Integer)this.counts.get(x);
        if (value == null) {
            value = 0;
        }

        ++value;
        this.counts.put(x, value);
    }

    /**
     * In one pass over the map, a larger count resets the list and an equal count appends.
     * Example: 3, 3, 5, 5, 7 give modes 3 and 5 in HashMap iteration order. With no entries the
     * list stays empty.
     */
    public final int[] getModes() {
        List<Integer> modes = new ArrayList<>();
        int maxCount = -1;
        Iterator<Map.Entry<Integer, Integer>> entries = this.counts.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry<Integer, Integer> e = entries.next();
            if ((Integer)e.getValue() > maxCount) {
                maxCount = (Integer)e.getValue();
                modes.clear();
                modes.add((Integer)e.getKey());
            } else if ((Integer)e.getValue() == maxCount) {
                modes.add((Integer)e.getKey());
            }
        }

        return CodeTable.toIntArray(modes);
    }
}
