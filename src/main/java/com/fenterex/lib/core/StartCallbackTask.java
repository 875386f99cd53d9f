/*
 * Worker-thread task from GameCore.onStart that calls sdkapi.onStart and logs when it runs, or
 * does nothing once sdkapi is null.
 */
package com.fenterex.lib.core;

import com.codec.StringDecoder;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.utils.Logger;

final class StartCallbackTask implements WorkerThread.Task {
    StartCallbackTask() {
    }

    @Override
    public final void run() {
        ILSApi sdkapi = GameCore.sdkapi;
        if (sdkapi != null) {
            sdkapi.onStart();
            Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
