package com.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The product's string decoder (its native side is not part of this code base).
 * A placeholder: every hidden string stays blank. Its body codec, written in Java in its plainest form: Base64.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return "";
    }

    public static String encodeBody(int mode, String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // reverses encodeBody; text that is no encoded body gives ""
    public static String decodeBody(int mode, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
