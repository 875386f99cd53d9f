package com.fenterex;

/**
 * Keys of the hints a writer is given.
 */
public enum DecodeHint {
    /** The character set to encode the text in (a String name). */
    CHARACTER_SET,
    /** The error correction to add: a level for QR codes, a percentage for Aztec. */
    ERROR_CORRECTION,
    /** The quiet zone around the symbol, in modules or pixels as the writer takes it. */
    MARGIN
}
