/*
 * Callback that reports whether an operation succeeded, together with a message string.
 */
package com.galrelia.sdk;

public interface StatusCallback {
    void onStatus(boolean success, String msg);
}
