package com.stringdecoder;

/**
 * The product's string decoder (its native side is not part of this code base).
 * A placeholder: every hidden string stays blank.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return "";
    }
}
