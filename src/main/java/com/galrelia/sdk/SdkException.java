/*
 * Unchecked SDK exception, built either around a cause or with a message.
 */
package com.galrelia.sdk;

public final class SdkException extends RuntimeException {

    public SdkException(Exception cause) {
        super(cause);
    }

    public SdkException(String message) {
        super(message);
    }

}
