package com.fenterex;

/**
 * Thrown when a barcode was found and read but its check digits or error correction do not agree with its data.
 */
public final class ChecksumException extends NoStackTraceException {

    private static final ChecksumException instance = new ChecksumException();

    static {
        instance.setStackTrace(NoStackTraceException.EMPTY_STACK_TRACE);
    }

    private ChecksumException() {
    }

    public static ChecksumException getInstance() {
        return debugEnabled ? new ChecksumException() : instance;
    }

    public static ChecksumException getChecksumInstance() {
        return getInstance();
    }

    public static ChecksumException create() {
        return getInstance();
    }
}
