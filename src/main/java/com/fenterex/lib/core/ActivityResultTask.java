/*
 * Worker-thread task from GameCore.onActivityResult that holds one activity result and, when run,
 * forwards it to sdkapi and logs.
 */
package com.fenterex.lib.core;

import android.content.Intent;

import com.codec.StringDecoder;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.utils.Logger;

final class ActivityResultTask implements WorkerThread.Task {
    final int requestCode;
    final int resultCode;
    final Intent data;

    ActivityResultTask(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        // sdkapi is read when the task runs, so a result queued before onDestroy cleared it is
        // dropped.
        ILSApi sdkapi = GameCore.sdkapi;
        if (sdkapi != null) {
            sdkapi.onActivityResult(this.requestCode, this.resultCode, this.data);
            Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
