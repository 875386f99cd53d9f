/*
 * Models a rectangular region of a BitMatrix bounded by a left pair of vertices (xStart, xEnd) and
 * a right pair (yStart, yEnd). Either pair may be missing; computeBounds then puts it on the
 * matrix's edge. The constructors fill in the pair and then derive integer min and max bounds from
 * the four vertices.
 */
package com.galrelia.sdk;

public final class AxisRange {
    public final BitMatrix axis;
    public Vertex xStart;
    public Vertex xEnd;
    public Vertex yStart;
    public Vertex yEnd;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;

    public AxisRange(BitMatrix axis, Vertex xStart, Vertex xEnd, Vertex yStart, Vertex yEnd) throws NotFoundException2 {
        // A range needs at least one start and one end, and any pair that has a start must also
        // have its end; otherwise NotFoundException2.INSTANCE is thrown.
        if (xStart == null && yStart == null || xEnd == null && yEnd == null || xStart != null && xEnd == null || yStart != null && yEnd == null) {
            throw NotFoundException2.INSTANCE;
        } else {
            this.axis = axis;
            this.xStart = xStart;
            this.xEnd = xEnd;
            this.yStart = yStart;
            this.yEnd = yEnd;
            this.computeBounds();
        }
    }

    public AxisRange(AxisRange axisRange) {
        this.axis = axisRange.axis;
        this.xStart = axisRange.xStart;
        this.xEnd = axisRange.xEnd;
        this.yStart = axisRange.yStart;
        this.yEnd = axisRange.yEnd;
        this.computeBounds();
    }

    public final void computeBounds() {
        // A missing left pair becomes column 0 at the right pair's rows, and a missing right pair
        // becomes column width - 1 at the left pair's rows.
        if (this.xStart == null) {
            this.xStart = new Vertex(0.0F, this.yStart.coordY);
            this.xEnd = new Vertex(0.0F, this.yEnd.coordY);
        } else if (this.yStart == null) {
            this.yStart = new Vertex((float)(this.axis.width - 1), this.xStart.coordY);
            this.yEnd = new Vertex((float)(this.axis.width - 1), this.xEnd.coordY);
        }

        // Bounds are truncated to int: x comes from the left and right pairs, and y from the
        // starts and the ends. Example with width 100, xStart (10,5), xEnd (12,40) and no right
        // pair gives minX 10, maxX 99, minY 5, maxY 40.
        this.minX = (int)Math.min(this.xStart.coordX, this.xEnd.coordX);
        this.maxX = (int)Math.max(this.yStart.coordX, this.yEnd.coordX);
        this.minY = (int)Math.min(this.xStart.coordY, this.yStart.coordY);
        this.maxY = (int)Math.max(this.xEnd.coordY, this.yEnd.coordY);
    }
}
