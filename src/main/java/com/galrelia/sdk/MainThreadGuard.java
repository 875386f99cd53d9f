/*
 * assertMainThread throws IllegalStateException on any thread whose looper is not the main one,
 * including threads without a looper.
 */
package com.galrelia.sdk;

import android.os.Looper;

import com.welvinix.sdk.XpJni;

public abstract class MainThreadGuard {
    public static void assertMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
        }
    }
}
