/*
 * Completion callback: onSuccess with no data, or onError with a message.
 */
package com.galrelia.sdk;

public interface ResultCallback5 {
    void onSuccess();

    void onError(String message);
}
