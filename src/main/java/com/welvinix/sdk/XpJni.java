package com.welvinix.sdk;

/**
 * The Java side of the product's native library.
 * Its string decoder is a placeholder: every hidden string stays blank.
 */
public final class XpJni {

    private XpJni() {
    }

    public static String oOoOo00Oo0Oo(byte[] data, byte[] key) {
        return "";
    }
}
