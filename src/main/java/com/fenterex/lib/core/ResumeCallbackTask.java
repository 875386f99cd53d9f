/*
 * Worker-thread task from GameCore.onResume that calls sdkapi.onResume and logs when it runs, or
 * does nothing once sdkapi is null.
 */
package com.fenterex.lib.core;

import com.codec.StringDecoder;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.utils.Logger;

final class ResumeCallbackTask implements WorkerThread.Task {
    ResumeCallbackTask() {
    }

    @Override
    public final void run() {
        ILSApi sdkapi = GameCore.sdkapi;
        if (sdkapi != null) {
            sdkapi.onResume();
            Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
