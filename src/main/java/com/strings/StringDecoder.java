package com.strings;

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

    public static String request(int mode, int sourceId, String url, String body) {
        return com.decoder.StringDecoder.request(mode, sourceId, url, body);
    }

    // the body codec in its plainest form: the text as it is
    public static String encode(int mode, String text) {
        return text;
    }
}
