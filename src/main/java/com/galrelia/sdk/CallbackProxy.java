/*
 * Minimal RemoteService that only wraps an IBinder and returns it from asBinder, adding no calls
 * of its own.
 */
package com.galrelia.sdk;

import android.os.IBinder;

public final class CallbackProxy implements RemoteService {

    public final IBinder binder;

    public CallbackProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
