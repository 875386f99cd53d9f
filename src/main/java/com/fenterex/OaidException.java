package com.fenterex;

/**
 * A device-id (OAID) lookup that gave no id: the provider is missing, refused, or answered blank.
 */
public final class OaidException extends RuntimeException {

    public OaidException(String message) {
        super(message);
    }

    public OaidException(Throwable cause) {
        super(cause);
    }
}
