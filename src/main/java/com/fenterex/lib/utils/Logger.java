/*
 * Static helpers send messages to Android's Log under one shared tag. Debug, error and warning
 * output is written only while GlobalFlags.enabled is set, but info output is always written.
 */
package com.fenterex.lib.utils;

import android.util.Log;

import com.decoder.StringDecoder;
import com.fenterex.GlobalFlags;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    private static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static void d(String msg) {
        privateD(msg);
    }

    public static void e(Throwable throwable) {
        privateE(throwable);
    }

    public static void e(String msg) {
        privateE(msg);
    }

    public static void i(String msg) {
        privateI(msg);
    }

    private static void privateD(String msg) {
        if (GlobalFlags.enabled) {
            // Debug messages are written through Log.i, so they show up at info level.
            Log.i(TAG, msg);
        }
    }

    private static void privateE(String msg) {
        if (GlobalFlags.enabled) {
            Log.e(TAG, msg);
        }
    }

    private static void privateE(Throwable throwable) {
        if (GlobalFlags.enabled) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // Prints the throwable's trace and then each cause's trace in turn into one buffer, so
            // the whole chain goes out in a single Log.e call.
            do {
                throwable.printStackTrace(pw);
                throwable = throwable.getCause();
            } while (throwable != null);
            pw.close();
            String msg = sw.toString();
            Log.e(TAG, msg);
        }
    }

    private static void privateI(String msg) {
        // Info output has no GlobalFlags.enabled check, so it prints in every build.
        Log.i(TAG, msg);
    }

    private static void privateW(String msg) {
        if (GlobalFlags.enabled) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String msg) {
        privateW(msg);
    }
}
