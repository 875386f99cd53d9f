/*
 * Helpers that append an XpJni.oOoOo00Oo0Oo result for the given k and v to a builder.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public abstract class StringBuilderUtil {

    public static StringBuilder appendEncoded(byte[] k, byte[] v, StringBuilder builder, int value) {
        builder.append(XpJni.oOoOo00Oo0Oo(k, v)).append(value);
        return builder;
    }

    /**
     * Returns the builder's whole content, not just the part appended here.
     */
    public static String appendDecoded(byte[] k, byte[] v, StringBuilder builder) {
        return builder.append(XpJni.oOoOo00Oo0Oo(k, v)).toString();
    }
}
