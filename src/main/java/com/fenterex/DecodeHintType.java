package com.fenterex;

/**
 * Keys of the hints a reader is given.
 */
public enum DecodeHintType {
    /** The image is a whole, unrotated barcode and nothing else. */
    PURE_BARCODE,
    /** A Collection of the BarcodeFormats to look for. */
    POSSIBLE_FORMATS,
    /** Spend more time for a better chance of a result. */
    TRY_HARDER,
    /** The character set of byte data (a String name). */
    CHARACTER_SET,
    /** An int[] of the lengths a variable-length 1-D code may have. */
    ALLOWED_LENGTHS,
    /** A ResultCallback2 told of each candidate point found. */
    RESULT_POINT_CALLBACK
}
