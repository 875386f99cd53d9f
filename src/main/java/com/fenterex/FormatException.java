package com.fenterex;

/**
 * Thrown when a barcode was found but its content does not follow the format's rules.
 */
public final class FormatException extends NoStackTraceException {

    private static final FormatException instance = new FormatException();

    static {
        instance.setStackTrace(NoStackTraceException.EMPTY_STACK_TRACE);
    }

    private FormatException() {
    }

    public static FormatException getInstance() {
        return debugEnabled ? new FormatException() : instance;
    }

    public static FormatException getFormatInstance() {
        return getInstance();
    }
}
