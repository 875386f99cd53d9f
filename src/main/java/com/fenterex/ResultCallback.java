/*
 * Contract for a component that reports readiness and accepts an error listener.
 */
package com.fenterex;

import androidx.annotation.NonNull;

public interface ResultCallback {
 public abstract boolean isReady();

 public abstract void setListener(@NonNull ErrorCallback callback);
}
