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

    public static String request(int mode, int timeout, String url, String body) {
        return com.decoder.StringDecoder.request(mode, timeout, url, body);
    }

    // the body codec, as com.codec's encodeBody
    public static String encode(int mode, String text) {
        return com.codec.StringDecoder.encodeBody(mode, text);
    }
}
