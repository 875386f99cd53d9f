/*
 * Worker-thread task from GameCore.onNewIntent that passes the stored Intent to sdkapi when it
 * runs, then logs; if sdkapi is null by then, it does nothing.
 */
package com.fenterex.lib.core;

import android.content.Intent;

import com.codec.StringDecoder;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.utils.Logger;

final class NewIntentTask implements WorkerThread.Task {
    final Intent intent;

    NewIntentTask(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void run() {
        ILSApi sdkapi = GameCore.sdkapi;
        if (sdkapi != null) {
            sdkapi.onNewIntent(this.intent);
            Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
