/*
 * For each of the 2787 entries in CodeTable.codes, splits the bits from the low end into eight
 * runs of equal bits. It stores each run length divided by 17, filling from the last column
 * backward.
 */
package com.galrelia.sdk;

import java.lang.reflect.Array;

public abstract class WeightTable {
    public static final float[][] weights;

    static {
        float[][] fArr = (float[][]) Array.newInstance((Class<?>) Float.TYPE, 2787, 8);
        for (int symbol = 0; symbol < 2787; symbol++) {
            int pattern = CodeTable.codes[symbol];
            int previousBit = pattern & 1;
            for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
                // length of the current run of equal bits
                float runLength = 0.0f;
                int bit;
                while ((bit = pattern & 1) == previousBit) {
                    runLength += 1.0f;
                    pattern >>= 1;
                }
                // A lowest run of three equal bits stores 3/17 in column 7.
                fArr[symbol][7 - bitIndex] = runLength / 17.0f;
                previousBit = bit;
            }
        }
        weights = fArr;
    }
}
