package com.galrelia.sdk;

/**
 * Thrown when no barcode is found in the image; the shared instance has no stack trace.
 */
public final class NotFoundException2 extends SilentException {

    public static final NotFoundException2 INSTANCE = new NotFoundException2();
    static {
        INSTANCE.setStackTrace(EMPTY_STACK);
    }
}
