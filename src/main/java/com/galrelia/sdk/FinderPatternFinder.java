package com.galrelia.sdk;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.detector.WhiteRectangleDetector;

/**
 * Finds the four corners of the black area in the middle of a Data Matrix image, searching outwards from the centre
 * for a white border; the search is zxing core's WhiteRectangleDetector.
 */
public final class FinderPatternFinder {
    public final WhiteRectangleDetector detector;

    public FinderPatternFinder(BitMatrix image) throws NotFoundException2 {
        try {
            this.detector = new WhiteRectangleDetector(ZxingAdapter.toZxing(image));
        } catch (NotFoundException e) {
            throw NotFoundException2.INSTANCE;
        }
    }

    public final Vertex[] detect() throws NotFoundException2 {
        try {
            return ZxingAdapter.fromZxing(this.detector.detect());
        } catch (NotFoundException e) {
            throw NotFoundException2.INSTANCE;
        }
    }
}
