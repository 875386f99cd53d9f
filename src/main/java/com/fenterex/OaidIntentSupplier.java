/*
 * isReady checks whether a provider package is installed, and setListener binds to a service in
 * that package through BinderServiceConnection. The binding reads the OAID with OaidBinderReader
 * and reports to the given callback.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.codec.StringDecoder;

import java.util.Objects;

final class OaidIntentSupplier implements ResultCallback {
    private final Context context;

    public OaidIntentSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isReady() {
        // Any lookup failure, including a missing package, ends in false; the exception is only
        // turned into a string and dropped.
        try {
            return context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != null;
        } catch (Exception e) {
            Objects.toString(e);
        }
        return false;
    }

    @Override
    public final void setListener(@NonNull ErrorCallback callback) {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        BinderServiceConnection.bind(context, intent, callback,
                new OaidBinderReader());
    }
}
