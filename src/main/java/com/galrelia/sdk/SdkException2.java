/*
 * Checked exception that carries only a message string.
 */
package com.galrelia.sdk;

public final class SdkException2 extends Exception {
    public SdkException2(String message) {
        super(message);
    }
}
