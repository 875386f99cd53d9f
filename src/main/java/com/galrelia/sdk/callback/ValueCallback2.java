/*
 * Two-value form of ValueCallback that delivers both values in one onBack call.
 */
package com.galrelia.sdk.callback;

public interface ValueCallback2<T, R> {
    void onBack(T t, R r);
}
