/*
 * Worker-thread task from GameCore.onRequestPermissionsResult that keeps the request code and both
 * arrays as received. When it runs, it hands them to sdkapi and logs, and it does nothing if
 * sdkapi is null by then.
 */
package com.fenterex.lib.core;

import com.codec.StringDecoder;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.utils.Logger;

final class RequestPermissionsTask implements WorkerThread.Task {
    final int requestCode;
    final String[] permissions;
    final int[] grantResults;

    RequestPermissionsTask(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public final void run() {
        ILSApi sdkapi = GameCore.sdkapi;
        if (sdkapi != null) {
            sdkapi.onRequestPermissionsResult(this.requestCode, this.permissions, this.grantResults);
            Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
