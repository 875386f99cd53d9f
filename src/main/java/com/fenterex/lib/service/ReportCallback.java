/*
 * Logs one fixed info message each time a report request calls back, and ignores the string it
 * receives.
 */
package com.fenterex.lib.service;

import com.decoder.StringDecoder;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;

final class ReportCallback implements Callback {

    @Override
    public final void callback(String folder) {
        Logger.i(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }
}
