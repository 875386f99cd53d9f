/*
 * Callback that receives either one ScanData result or a list of ScanPoint results.
 */
package com.fenterex;

import com.fenterex.lib.zxing_embedded.scancode.ScanData;

import java.util.List;

public interface ScanResultListener {
    void onScanResult(ScanData scanData);
    void onScanResults(List<ScanPoint> results);
}
