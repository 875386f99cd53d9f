/*
 * Abstract checked-exception base whose fillInStackTrace override skips capturing a stack, with a
 * flag recording whether a system property is set and a shared empty stack array.
 */
package com.fenterex;

import com.decoder.StringDecoder;

public abstract class NoStackTraceException extends Exception {

    protected static final boolean debugEnabled =
            System.getProperties().get(StringDecoder.decode(new byte[]{}, new byte[]{})) != null;
    protected static final StackTraceElement[] EMPTY_STACK_TRACE =
            new StackTraceElement[0];

    NoStackTraceException() {
    }

    NoStackTraceException(SdkException2 cause) {
        super(cause);
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
