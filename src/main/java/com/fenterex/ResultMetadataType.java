package com.fenterex;

/**
 * Keys of the extra data a reader attaches to a {@link ResourceEntry}.
 */
public enum ResultMetadataType {
    /** The byte segments of the symbol's data (a List of byte[]). */
    SEGMENTS,
    /** The symbol's error correction level (a String). */
    MIME_TYPE,
    /** How far the image was turned, in degrees clockwise, for the barcode to read (an Integer). */
    ORIENTATION
}
