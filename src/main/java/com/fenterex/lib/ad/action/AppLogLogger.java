/*
 * Adapter through which the AppLog SDK sends its log output: when GlobalFlags.enabled is set, each
 * message and throwable goes to logcat; otherwise a single fixed info line is written.
 */
package com.fenterex.lib.ad.action;

import android.util.Log;

import com.bytedance.applog.ILogger;
import com.decoder.StringDecoder;
import com.fenterex.GlobalFlags;
import com.fenterex.lib.utils.Logger;

final class AppLogLogger implements ILogger {
    @Override
    public void log(String s, Throwable throwable) {
        if (GlobalFlags.enabled) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), s, throwable);
            return;
        }
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
