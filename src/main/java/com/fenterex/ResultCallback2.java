/*
 * Receives a single ScanPoint result.
 */
package com.fenterex;

public interface ResultCallback2 {
    void onResult(ScanPoint result);
}
