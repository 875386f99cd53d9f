/*
 * Per-activity holder with a small cache map, a host class and key set for callers to fill, and a
 * shared singleton key set built once at class load.
 */
package com.galrelia.sdk;

import android.app.Activity;

import com.welvinix.sdk.XpJni;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public final class SdkConfig2 {

    public static final Set sdkKeys;

    public Class hostClass;
    public Set keySet;
    /**
     * The initial capacity of 3 only sizes the table; it does not cap the number of entries.
     */
    public final HashMap cache = new HashMap(3);
    public final Activity activity;

    static {
        Collections.unmodifiableList(Arrays.asList(new String[]{}));
        Collections.unmodifiableList(Arrays.asList(new String[]{}));
        sdkKeys = Collections.singleton(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        Collections.singleton(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public SdkConfig2(Activity activity) {
        this.activity = activity;
    }

}
