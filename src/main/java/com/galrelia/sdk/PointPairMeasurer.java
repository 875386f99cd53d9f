package com.galrelia.sdk;

import android.graphics.Rect;

public abstract class PointPairMeasurer {
    public abstract float getDistance(MeasuredPoint a, MeasuredPoint b);

    public abstract Rect getBoundingRect(MeasuredPoint a, MeasuredPoint b);
}
