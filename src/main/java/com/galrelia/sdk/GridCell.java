/*
 * Grid position with a phase and a suffix, plus a mutable label that starts at -1; toString joins
 * label, an XpJni string and suffix.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class GridCell {
    public final int x;
    public final int y;
    public final int phase;
    public final int suffix;
    public int label = -1;

    public GridCell(int x, int y, int phase, int suffix) {
        this.x = x;
        this.y = y;
        this.phase = phase;
        this.suffix = suffix;
    }

    @Override
    public final String toString() {
        return "" + this.label + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + this.suffix;
    }

    /**
     * True when phase equals (phaseOffset mod 3) times 3, e.g. offset 7 gives 1 * 3 = 3; an offset
     * of -1 never matches.
     */
    public final boolean matchesPhase(int phaseOffset) {
        return phaseOffset != -1 && this.phase == phaseOffset % 3 * 3;
    }
}
