/*
 * Immutable holder grouping a BitMatrix, an array of Vertex entries, an enabled flag and an
 * offset/length pair; the constructor checks nothing and keeps the array reference.
 */
package com.galrelia.sdk;

public final class SlotConfig {
    public final BitMatrix header;
    public final Vertex[] points;
    public final boolean enabled;
    public final int offset;
    public final int length;

    public SlotConfig(BitMatrix header, Vertex[] entries, boolean enabled, int offset, int length) {
        this.header = header;
        this.points = entries;
        this.enabled = enabled;
        this.offset = offset;
        this.length = length;
    }
}
