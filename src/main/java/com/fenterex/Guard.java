package com.fenterex;

import android.os.Looper;

import com.decoder.StringDecoder;

/**
 * The camera's views and controllers are driven from the main thread only.
 */
public final class Guard {

    public static void check() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
