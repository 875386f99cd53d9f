package com.galrelia.sdk;

/**
 * Keys of the extra information a reader puts on a {@link CodeResult}.
 */
public enum ResultMetadataType {
    /** Degrees the image was turned to find the code (Integer). */
    ORIENTATION,
    /** The raw byte segments of a 2-D code (a List of byte[]). */
    BYTE_SEGMENTS,
    /** The error correction level of a 2-D code (String). */
    ERROR_CORRECTION_LEVEL,
    /** The issue number of a 2-digit UPC/EAN extension (Integer). */
    ISSUE_NUMBER,
    /** The price a 5-digit UPC/EAN extension suggests (String). */
    SUGGESTED_PRICE,
    /** The country an EAN-13 or UPC-A prefix belongs to (String). */
    POSSIBLE_COUNTRY,
    /** The text of a UPC/EAN extension (String). */
    UPC_EAN_EXTENSION
}
