package com.galrelia.sdk;

/**
 * Keys of the hints map handed to the readers.
 */
public enum DecodeHintType {
    /** Spend more time on a better result (any value). */
    TRY_HARDER,
    /** The formats to look for (a Collection of BarcodeFormat). */
    POSSIBLE_FORMATS,
    /** The character set of the encoded text (a String). */
    CHARACTER_SET,
    /** The lengths of code that are allowed (int[]). */
    ALLOWED_LENGTHS,
    /** Keep Codabar's start and end characters in the text (any value). */
    HINT_KEY,
    /** Called with each point of interest found (a ResultCallback3). */
    RESULT_POINT_CALLBACK,
    /** Also try the image with black and white swapped (any value). */
    ALSO_INVERTED
}
