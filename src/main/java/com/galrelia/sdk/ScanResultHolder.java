/*
 * Holds a single DownloadDialog reference, fixed at construction.
 */
package com.galrelia.sdk;

public final class ScanResultHolder {

    public final DownloadDialog callback;

    public ScanResultHolder(DownloadDialog callback) {
        this.callback = callback;
    }
}
