/*
 * Callback that receives one int and one string result.
 */
package com.galrelia.sdk;

public interface ResultCallback4 {
    void onResult(final int n, final String s);
}
