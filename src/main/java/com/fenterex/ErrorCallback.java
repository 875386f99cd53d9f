package com.fenterex;

import androidx.annotation.NonNull;

/**
 * Result of a device-id lookup: the String overload carries the value, the Exception one the failure.
 */
public interface ErrorCallback {
    void onError(@NonNull Exception exception);

    void onError(@NonNull String value);
}
