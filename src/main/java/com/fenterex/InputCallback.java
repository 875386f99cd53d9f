/*
 * ErrorCallback whose string method treats text with a TextHelper length of at least 3 as the
 * result: it stores it encoded in preferences, sets SdkInitializer.oaid and calls
 * SdkInitializer.answer. Shorter text becomes an OaidException passed to the exception method,
 * which also calls answer, so each string call reaches answer once.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.decoder.StringDecoder;

final class InputCallback implements ErrorCallback {
    final ErrorCallback callback;
    final Context context;

    InputCallback(Context context) {
        this.callback = null;
        this.context = context;
    }

    @Override
    public void onError(@NonNull Exception exception) {
        if (null != callback) {
            callback.onError(exception);
        }
        SdkInitializer.answer();
    }

    @Override
    public void onError(@NonNull String str) {
        if (TextHelper.length(str) < 3) {
            onError(new OaidException(StringDecoder.decode(new byte[]{
            }, new byte[]{
            })));
            return;
        }

        if (!TextUtils.isEmpty(str)) {
            PreferenceStore.putString(context, StringDecoder.decode(new byte[]{
            }, new byte[]{
            }), TextHelper.encode(str));
        }
        SdkInitializer.oaid = str;
        SdkInitializer.answer();
        if (null != callback) {
            callback.onError(str);
        }
    }
}
