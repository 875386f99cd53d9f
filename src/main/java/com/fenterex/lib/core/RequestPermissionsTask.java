package com.fenterex.lib.core;

import com.codec.StringDecoder;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.utils.Logger;

final class RequestPermissionsTask implements WorkerThread.Task {
    final int requestCode;
    final String[] permissions;
    final int[] grantResults;

    RequestPermissionsTask(int i, String[] strArr, int[] iArr) {
        this.requestCode = i;
        this.permissions = strArr;
        this.grantResults = iArr;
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
