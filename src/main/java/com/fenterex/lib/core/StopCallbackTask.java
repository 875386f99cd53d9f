/*
 * Worker-thread task from GameCore.onStop that calls sdkapi.onStop and logs when it runs, or does
 * nothing once sdkapi is null.
 */
package com.fenterex.lib.core;

import com.codec.StringDecoder;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.utils.Logger;

final class StopCallbackTask implements WorkerThread.Task {
    StopCallbackTask() {
    }

    @Override
    public final void run() {
        ILSApi sdkapi = GameCore.sdkapi;
        if (sdkapi != null) {
            sdkapi.onStop();
            Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
