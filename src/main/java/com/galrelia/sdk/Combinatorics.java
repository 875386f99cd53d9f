package com.galrelia.sdk;

/**
 * Counting for the GS1 DataBar characters: the value of a set of element widths is its rank among
 * all width sets of the same total.
 */
public final class Combinatorics {

    public static int countDistributions(int[] widths, int maxWidth, boolean noNarrow) {
        int n = 0;
        for (int width : widths) {
            n += width;
        }
        int value = 0;
        int narrowMask = 0;
        int elements = widths.length;
        for (int bar = 0; bar < elements - 1; bar++) {
            int elementWidth;
            for (elementWidth = 1, narrowMask |= 1 << bar; elementWidth < widths[bar];
                 elementWidth++, narrowMask &= ~(1 << bar)) {
                int subValue = combinations(n - elementWidth - 1, elements - bar - 2);
                if (noNarrow && narrowMask == 0 && n - elementWidth - (elements - bar - 1) >= elements - bar - 1) {
                    subValue -= combinations(n - elementWidth - (elements - bar), elements - bar - 2);
                }
                if (elements - bar - 1 > 1) {
                    int lessValue = 0;
                    for (int widest = n - elementWidth - (elements - bar - 2); widest > maxWidth; widest--) {
                        lessValue += combinations(n - elementWidth - widest - 1, elements - bar - 3);
                    }
                    subValue -= lessValue * (elements - 1 - bar);
                } else if (n - elementWidth > maxWidth) {
                    subValue--;
                }
                value += subValue;
            }
            n -= elementWidth;
        }
        return value;
    }

    // n choose r
    public static int combinations(int n, int r) {
        int minDenominator = Math.min(r, n - r);
        int maxDenominator = Math.max(r, n - r);
        int value = 1;
        int j = 1;
        for (int i = n; i > maxDenominator; i--) {
            value *= i;
            if (j <= minDenominator) {
                value /= j;
                j++;
            }
        }
        while (j <= minDenominator) {
            value /= j;
            j++;
        }
        return value;
    }
}
