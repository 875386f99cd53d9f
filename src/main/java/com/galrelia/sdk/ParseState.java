/*
 * Mutable count and ParseMode, starting at 0 and NUMERIC.
 */
package com.galrelia.sdk;

public final class ParseState {
    public int count = 0;
    public ParseMode mode = ParseMode.NUMERIC;
}
