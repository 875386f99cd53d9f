/*
 * Fetches an identifier string from a remote service and reports failure through the given
 * ErrorCallback. setListener reports an error at once for a null context. Otherwise it tries to
 * start one service, then binds with a second intent and hands the binder to OaidReader through
 * BinderServiceConnection. isReady reports whether a certain package is installed.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.decoder.StringDecoder;

import java.util.Objects;

final class OaidProvider implements ResultCallback {

    private final Context context;

    @Override
    public final void setListener(@NonNull ErrorCallback callback) {
        if (context == null) {
            callback.onError(new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        // A failure to start the service is caught, so the bind below still runs.
        try {
            final Intent serviceIntent = new Intent(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            serviceIntent.setClassName(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            serviceIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            // From API 26 on, starting a service from the background requires
            // startForegroundService.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(serviceIntent);
            } else {
                context.startForegroundService(serviceIntent);
            }
        } catch (Exception ignored) {
            Objects.toString(ignored);
        }

        final Intent componentIntent = new Intent(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        componentIntent.setClassName(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        componentIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
        // From here on, the outcome reaches the caller only through callback, by way of
        // OaidReader.
        BinderServiceConnection.bind(context, componentIntent, callback, new OaidReader());
    }

    @Override
    public final boolean isReady() {
        if (context == null) return false;
        try {
            // getPackageInfo throws when the package is absent, and the catch turns that into
            // false.
            return context.getPackageManager().getPackageInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != null;
        } catch (Exception ignored) {
            Objects.toString(ignored);
            return false;
        }
    }

    public OaidProvider(Context context) {
        this.context = context;
    }

    /**
     * Turns the binder into IOAIDInterface. It throws OaidException when the cast yields null or
     * when isTrackingLimited returns false, and returns getOAID() only when it returns true.
     */
    static final class OaidReader implements BinderServiceConnection.BinderStringReader {
        @Override
        public final String readString(IBinder binder) throws RemoteException {
            final IOAIDInterface oaidService = IOAIDInterface.Stub.asInterface(binder);
            if (oaidService == null) {
                throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (!oaidService.isTrackingLimited()) {
                throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return oaidService.getOAID();
        }
    }
}
