/*
 * Runnable that, when run, hands its callback an error response built by DialogRequestTask with
 * code -1002 and a decoded message.
 */
package com.fenterex;

import com.fenterex.lib.http.Callback;
import com.codec.StringDecoder;

final class CallbackRunnable implements Runnable {
    final Callback callback;

    CallbackRunnable(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.callback(DialogRequestTask.buildErrorResponse(-1002, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }
}
