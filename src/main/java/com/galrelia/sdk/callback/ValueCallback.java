/*
 * Generic single-value callback, where onBack receives the produced value.
 */
package com.galrelia.sdk.callback;

public interface ValueCallback<T> {
    void onBack(T t);
}
