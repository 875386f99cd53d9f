/*
 * Contract for an object that reports whether it is ready and delivers its outcome to a
 * ResultCallback.
 */
package com.galrelia.sdk;

public interface StateObserver {
    boolean isReady();
    void onResult(ResultCallback callback);
}
