/*
 * Abstract holder of six constant strings, each obtained from XpJni.oOoOo00Oo0Oo when the class is
 * initialized; it has no other members.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public abstract class NetworkType {
    public static final String firstKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String secondKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String thirdKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String fourthKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String fifthKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String sixthKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
}
