package com.fenterex;

/**
 * How {@link TextEncoder} compacts a text: as text, as bytes, as digits, or each part the best way (AUTO).
 */
enum EncodeMode {
    AUTO,
    TEXT,
    BYTES,
    DIGITS
}
