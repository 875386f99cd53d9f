/*
 * Single-method callback that receives one Vertex as its result.
 */
package com.galrelia.sdk;

public interface ResultCallback3 {

    void onResult(Vertex result);
}
