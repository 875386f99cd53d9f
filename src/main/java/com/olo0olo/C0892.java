package com.olo0olo;

/**
 * The product's string decoder (its native side is not part of this code base).
 * A placeholder: every hidden string stays blank.
 */
public final class C0892 {

    private C0892() {
    }

    public static String oOoOo00Oo0Oo(byte[] data, byte[] key) {
        return "";
    }
}
