package com.galrelia.sdk;

public final class NoTraceException extends SilentException {

    public static final NoTraceException INSTANCE = new NoTraceException();
    static {
        INSTANCE.setStackTrace(EMPTY_STACK);
    }

    // a fresh instance in debug mode, otherwise the shared one without a stack trace
    public static NoTraceException getInstance() {
        return debug ? new NoTraceException() : INSTANCE;
    }

}
