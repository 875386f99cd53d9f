/*
 * Static holder whose initializer compiles an XpJni pattern and discards it, while flags stays
 * zero.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.regex.Pattern;

public abstract class RegexConstants {
    public static final int flags;

    static {
        flags = 0;
        Pattern.compile(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }
}
