/*
 * Provides an OAID source backed by a service in another package. isReady reports whether that
 * package is installed by looking up its PackageInfo. setListener binds to a named component of
 * that package through BinderServiceConnection, passing along the error callback and an
 * OaidBinderCallback that reads the ID from the binder.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;

import com.decoder.StringDecoder;

import java.util.Objects;

final class OaidServiceClient implements ResultCallback {
    private final Context context;

    @Override
    public final boolean isReady() {
        try {
            final PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            return packageInfo != null;
        } catch (final Exception ex) {
            // Any lookup failure, including a package that is not installed, counts as not ready.
            Objects.toString(ex);
            return false;
        }
    }

    public OaidServiceClient(final Context context) {
        this.context = context;
    }

    @Override
    public final void setListener(@NonNull final ErrorCallback errorCallback) {
        final Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        BinderServiceConnection.bind(context, intent, errorCallback, new OaidBinderCallback());
    }
}
