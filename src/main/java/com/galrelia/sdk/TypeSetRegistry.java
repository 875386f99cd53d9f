package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class TypeSetRegistry {
    public static final Pattern pattern = Pattern.compile(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    public static final HashMap typeSets;

    static {
        Set hints = EnumSet.of(vwvwwvwwvw.vwwvvwwvvv);
        Set types = EnumSet.of(vwvwwvwwvw.vwvwwwwwvw);
        Set objectIds = EnumSet.of(vwvwwvwwvw.wvvvwvvwww);
        Set measurements = EnumSet.of(vwvwwvwwvw.vwwvvwwvvw);
        Set interColorIds = EnumSet.of(vwvwwvwwvw.wwwvwvwwww, new vwvwwvwwvw[]{vwvwwvwwvw.wvwwvwvvwv, vwvwwvwwvw.vwvwwwvvwv, vwvwwvwwvw.vwvwwwvvww, vwvwwvwwvw.wwwvwvwwwv, vwvwwvwwvw.vvwvwwwvvw});
        Set dimensions = EnumSet.of(vwvwwvwwvw.wvwwvwvvvw, vwvwwvwwvw.vwwvvvvwwv, vwvwwvwwvw.vvwvwvvwvv, vwvwwvwwvw.wvvwvvwvww, vwvwwvwwvw.wvvvwvvwwv);
        // union of both groups above
        Set one = EnumSet.copyOf((Collection) interColorIds);
        one.addAll(dimensions);
        typeSets = new HashMap();
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), one);
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), interColorIds);
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), hints);
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), types);
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), objectIds);
        typeSets.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), measurements);
    }
}
