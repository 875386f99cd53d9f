/*
 * Builds an ad error message by formatting the code and message into a decoded pattern in the
 * default locale.
 */
package com.fenterex.lib.ad.ads;

import com.decoder.StringDecoder;

import java.util.Locale;

public final class StatusCodeMessages {
    public static String generalErrorMsg(int code, String message) {
        return String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Integer.valueOf(code), message});
    }
}
