/*
 * Writes messages to Android logcat under one shared tag, with each public level method handing
 * off to a private counterpart. The Throwable overload turns the stack trace and its cause chain
 * into text and sends it as a single error entry.
 */
package com.galrelia.sdk.utils;

import android.util.Log;

import com.welvinix.sdk.XpJni;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logcat writer.
 */
public class Logger {
    /**
     * Tag shared by every entry, computed once at class load from XpJni.oOoOo00Oo0Oo.
     */
    private static final String TAG = XpJni.oOoOo00Oo0Oo(new byte[]{},
            new byte[]{});

    public static void d(String msg) {
        privateD(msg);
    }

    /**
     * The d level is written through Log.i, so it shows at the same priority as i.
     */
    private static void privateD(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(Throwable e) {
        privateE(e);
    }

    public static void e(String msg) {
        privateE(msg);
    }

    /**
     * Prints the throwable's trace into an in-memory writer, then follows getCause links until
     * null, printing each one, so the whole chain reaches logcat in one Log.e call.
     */
    private static void privateE(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String trace = sw.toString();
        Log.e(TAG, trace);
    }

    private static void privateE(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        privateI(msg);
    }

    private static void privateI(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        privateW(msg);
    }

    private static void privateW(String msg) {
        Log.w(TAG, msg);
    }

}
