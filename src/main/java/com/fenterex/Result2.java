package com.fenterex;

import java.util.EnumMap;
import java.util.Map;

public final class Result2 {
    private final String text;
    private final byte[] data;
    private ResultPoint2[] points;
    private final Feature feature;
    private Map<ResultMeta, Object> metadata;

    public Result2() {
        throw null;
    }

    public Result2(String text, byte[] data, ResultPoint2[] points, Feature feature, long timestamp) {
        this(text, data, points, feature);
    }

    public Result2(String text, byte[] data, ResultPoint2[] points, Feature feature) {
        this.text = text;
        this.data = data;
        this.points = points;
        this.feature = feature;
        this.metadata = null;
    }

    @Override
    public final String toString() {
        return this.text;
    }

    public final String getText() {
        return this.text;
    }

    public final ResultPoint2[] getPoints() {
        return this.points;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final Feature getFeature() {
        return this.feature;
    }

    public final void putMetadata(ResultMeta type, Object value) {
        if (this.metadata == null) {
            this.metadata = new EnumMap<ResultMeta, Object>(ResultMeta.class);
        }
        this.metadata.put(type, value);
    }

    public final void putAllMetadata(Map<ResultMeta, Object> map) {
        if (map == null) {
            return;
        }
        if (this.metadata == null) {
            this.metadata = map;
        } else {
            this.metadata.putAll(map);
        }
    }

    public final void addPoints(ResultPoint2[] newPoints) {
        if (this.points == null) {
            this.points = newPoints;
            return;
        }
        if (newPoints == null || newPoints.length <= 0) {
            return;
        }
        ResultPoint2[] combinedPoints = new ResultPoint2[this.points.length + newPoints.length];
        System.arraycopy(this.points, 0, combinedPoints, 0, this.points.length);
        System.arraycopy(newPoints, 0, combinedPoints, this.points.length, newPoints.length);
        this.points = combinedPoints;
    }

    public final Map<ResultMeta, Object> getMetadata() {
        return this.metadata;
    }
}
