/*
 * Numeric result codes for ad and SDK operations, with positive values for success events and
 * negative values for errors. MultiAdManager reports throttled or unavailable reward videos as
 * SDK_UNKNOWN_ERROR (-10086).
 */
package com.fenterex.lib.ad.ads;

import androidx.annotation.Keep;

import com.decoder.StringDecoder;

import java.util.Locale;

@Keep
public interface StatusCode {
    public static final int AD_CLICKED = 12;
    public static final int AD_CLOSED = 3;
    public static final int AD_LOAD_ERROR = -3;
    public static final int AD_LOAD_SUCCESS = 11;
    public static final int AD_PLAY_COMPLETE = 13;
    public static final int AD_REWARD_SUCCESS = 200;
    public static final int AD_SHOW_ERROR = -4;
    public static final int AD_SHOW_SUCCESS = 1;
    public static final int SDK_EXEC_ERROR = -10088;
    public static final int SDK_EXEC_SUCCESS = 1000;
    public static final int SDK_NOT_SUPPORTED_ERROR = -10087;
    public static final int SDK_UNKNOWN_ERROR = -10086;

    /**
     * Formats the code and message through a decoded format string, with number formatting
     * following the default locale.
     */
    static String generalErrorMsg(int code, String message) {
        return String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Integer.valueOf(code), message});
    }
}
