/*
 * Resolves three tag strings through native lookups at class load, records the JVM default charset
 * name, and sets a flag that is true when that default equals either of two further looked-up
 * names, ignoring case.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.nio.charset.Charset;

public abstract class CharsetConstants {

    public static final String PRIMARY_TAG = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String SECONDARY_TAG = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String TERTIARY_TAG = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String DEFAULT_CHARSET = Charset.defaultCharset().name();
    public static final boolean MATCHES_DEFAULT_CHARSET = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equalsIgnoreCase(DEFAULT_CHARSET) || XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equalsIgnoreCase(DEFAULT_CHARSET);
}
