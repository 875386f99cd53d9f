/*
 * Holds one read result: its text, raw bytes, format, the points where it was found and extra data
 * keyed by ResultMetadataType. Only the points and the metadata change after construction, through
 * addPoints and the put methods.
 */
package com.fenterex;

import java.util.EnumMap;
import java.util.Map;

public final class ResourceEntry {
    private final String text;
    private final byte[] data;
    private ScanPoint[] points;
    private final BarcodeFormat feature;
    /**
     * Null until putExtra or putAllMetadata first runs, so getResultMetadata can return null.
     */
    private Map<ResultMetadataType, Object> metadata;

    public ResourceEntry() {
        throw null;
    }

    public ResourceEntry(String text, byte[] data, ScanPoint[] points, BarcodeFormat feature, long timestamp) {
        this(text, data, points, feature);
    }

    public ResourceEntry(String text, byte[] data, ScanPoint[] points, BarcodeFormat feature) {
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

    public final ScanPoint[] getResultPoints() {
        return this.points;
    }

    public final byte[] getRawBytes() {
        return this.data;
    }

    public final BarcodeFormat getFormat() {
        return this.feature;
    }

    public final void putExtra(ResultMetadataType type, Object value) {
        if (this.metadata == null) {
            this.metadata = new EnumMap<ResultMetadataType, Object>(ResultMetadataType.class);
        }
        this.metadata.put(type, value);
    }

    /**
     * A null map is ignored; when no map exists yet, the caller's map itself is kept rather than
     * copied, so later putExtra calls write into that same map.
     */
    public final void putAllMetadata(Map<ResultMetadataType, Object> map) {
        if (map == null) {
            return;
        }
        if (this.metadata == null) {
            this.metadata = map;
        } else {
            this.metadata.putAll(map);
        }
    }

    /**
     * With no points held, the given array itself is taken, even if null; after that, null or
     * empty input is ignored. Example: 3 held points plus 2 new ones give a 5-slot array with the
     * new points at indexes 3 and 4.
     */
    public final void addPoints(ScanPoint[] newPoints) {
        if (this.points == null) {
            this.points = newPoints;
            return;
        }
        if (newPoints == null || newPoints.length <= 0) {
            return;
        }
        ScanPoint[] combinedPoints = new ScanPoint[this.points.length + newPoints.length];
        System.arraycopy(this.points, 0, combinedPoints, 0, this.points.length);
        System.arraycopy(newPoints, 0, combinedPoints, this.points.length, newPoints.length);
        this.points = combinedPoints;
    }

    public final Map<ResultMetadataType, Object> getResultMetadata() {
        return this.metadata;
    }
}
