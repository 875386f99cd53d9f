/*
 * Abstract checked exception base whose fillInStackTrace returns null, so throwing it skips stack
 * capture; debug is fixed at class load by whether a system property named by an XpJni string
 * exists.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public abstract class SilentException extends Exception {
    public static final boolean debug = System.getProperties().getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) != null;
    public static final StackTraceElement[] EMPTY_STACK = new StackTraceElement[0];

    public SilentException() {
    }

    public SilentException(SdkException2 cause) {
        super(cause);
    }

    // no stack trace is ever captured
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
