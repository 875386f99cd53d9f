/*
 * Delivers a single string result to whoever passed the callback.
 */
package com.fenterex.lib.http;

public interface Callback {
    void callback(String result);
}
