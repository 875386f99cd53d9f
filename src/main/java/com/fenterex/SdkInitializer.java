package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import com.decoder.StringDecoder;

/**
 * The device id (OAID) behind the SDK start. init hands the id found in this process to the callback, or the
 * reason there is none; start looks the id up again (the OAID providers come with the device-id part).
 */
public final class SdkInitializer {
    static volatile String oaid;

    public static void init(Context context, ErrorCallback callback) {
        String id = oaid;
        if (TextUtils.isEmpty(id)) {
            callback.onError(new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } else {
            callback.onError(id);
        }
    }

    public static void start(Context context) {
        PrefsStore.refreshIfStale(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
