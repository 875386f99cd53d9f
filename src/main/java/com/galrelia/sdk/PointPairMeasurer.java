/*
 * Abstract measure between two Size values. Subclasses define a distance and a bounding rectangle,
 * and getBestPreviewSize uses them, through a ScoreComparator, to rank candidate preview sizes.
 */
package com.galrelia.sdk;

import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

public abstract class PointPairMeasurer {
    public abstract float getDistance(Size a, Size b);

    public abstract Rect getBoundingRect(Size a, Size b);

    // The preview size that scores best for the wanted size.
    public final Size getBestPreviewSize(List<Size> sizes, Size desired) {
        // Sorts the caller's list in place, so its order changes. With a null desired size, the
        // first entry is returned as given. An empty list makes get(0) throw.
        if (desired != null) {
            Collections.sort(sizes, new ScoreComparator(this, desired));
        }
        return sizes.get(0);
    }
}
