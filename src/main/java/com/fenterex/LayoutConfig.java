/*
 * Extends a DetectorResult with a show flag, a show time and a screenOff_W value, all fixed at
 * construction and read back through getters.
 */
package com.fenterex;

public final class LayoutConfig extends DetectorResult {
    private final boolean isShow;
    private final int screenOff_W;
    private final int showTime;

    /**
     * Matrix and points go to the superclass; the other three values are stored as given, with no
     * range checks.
     */
    public LayoutConfig(BitMatrix matrix, ScanPoint[] points, boolean isShow, int showTime, int screenOff_W) {
        super(matrix, points);
        this.isShow = isShow;
        this.showTime = showTime;
        this.screenOff_W = screenOff_W;
    }

    public final boolean isShow() {
        return this.isShow;
    }

    public final int getShowTime() {
        return this.showTime;
    }

    public final int getScreenOff_W() {
        return this.screenOff_W;
    }
}
