/*
 * Looks up an identifier string through a content provider call and reports it, or the failure, to
 * an ErrorCallback. setListener first checks isReady, which accepts only Android 10 (API 29) and
 * newer, and otherwise reports an OaidException at once. When ready, it acquires a provider client
 * for a fixed URI, invokes a named call, frees the client, and reads a result code and a string
 * from the returned Bundle. Any exception thrown along the way is caught and passed to the same
 * callback through onError, including the OaidExceptions raised for a missing Bundle or an empty
 * value.
 */
package com.fenterex;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.strings.StringDecoder;

import java.util.Objects;

final class BundleIdFetcher implements ResultCallback {
    private final Context context;

    @Override
    public final void setListener(@NonNull final ErrorCallback errback) {
        if (!isReady()) {
            errback.onError(new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        try {
            Uri parse = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ContentProviderClient acquireContentProviderClient = context.getContentResolver().acquireContentProviderClient(parse);
            if (acquireContentProviderClient == null) {
                return;
            }
            Bundle call = acquireContentProviderClient.call(StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            String str = null;
            // ContentProviderClient.close exists only from API 24, so older releases free the
            // client with release; either way the client is freed before the Bundle is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                acquireContentProviderClient.close();
            } else {
                acquireContentProviderClient.release();
            }
            if (call == null) {
                throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // A result code of 0 means the provider returned a value
            if (call.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) == 0) {
                str = call.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // A missing value and an empty string are treated alike, and the exception message
            // appends a second Bundle entry to the failure text.
            if (str == null || str.length() == 0) {
                throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}) + call.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            errback.onError(str);
        } catch (Exception e2) {
            Objects.toString(e2);
            errback.onError(e2);
        }
    }

    BundleIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isReady() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
