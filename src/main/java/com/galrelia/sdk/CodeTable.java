package com.galrelia.sdk;

import com.google.zxing.pdf417.PDF417Common;

import java.util.Collection;

/**
 * The PDF417 codeword patterns and helpers; the table of the 2787 bar-space patterns is zxing core's.
 */
public abstract class CodeTable {
    public static final int[] codes = PDF417Common.SYMBOL_TABLE;

    public static int[] toIntArray(Collection<Integer> list) {
        return PDF417Common.toIntArray(list);
    }
}
