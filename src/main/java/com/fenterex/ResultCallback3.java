package com.fenterex;

interface ResultCallback3 {
    void onResult(ScanResult result);
}
