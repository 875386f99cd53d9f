/*
 * Holds a decoded barcode's text, raw bytes, corner points and format, with extra metadata
 * attached by type on demand.
 */
package com.galrelia.sdk;

import java.util.EnumMap;

/**
 * <p>Encapsulates the result of decoding a barcode within an image.</p>
 *
 */
public final class CodeResult {

    public final String text;
    public final byte[] rawBytes;
    public Vertex[] points;
    public final BarcodeFormat format;
    public EnumMap metadata;

    /**
     * The trailing int is accepted but not stored, and metadata stays null until the first
     * putMetadata call.
     */
    public CodeResult(String text,
                      byte[] rawBytes,
                      Vertex[] points,
                      BarcodeFormat format,
                      int reserved) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.points = points;
        this.format = format;
        this.metadata = null;
    }

    @Override
    public final String toString() {
        return text;
    }

    public final void putMetadata(ResultMetadataType type, Object value) {
        // The EnumMap is created on first use, so readers must handle null metadata; putting a
        // type that is already present overwrites its value.
        if (metadata == null) {
            metadata = new EnumMap<>(ResultMetadataType.class);
        }
        metadata.put(type, value);
    }
}
