/*
 * Holds the shared log tag, its text supplied by StringDecoder.
 */
package com.fenterex;

import com.decoder.StringDecoder;

public final class SdkLog {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
}
