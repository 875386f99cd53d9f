/*
 * A single-method hook that receives a result string.
 */
package com.galrelia.sdk.http;

public interface Callback {
    void callback(String result);
}
