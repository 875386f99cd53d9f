/*
 * Client-side RemoteInterface that only wraps a received IBinder and returns it from asBinder,
 * defining no calls of its own.
 */
package com.galrelia.sdk;

import android.os.IBinder;

public final class ServiceProxy implements RemoteInterface {

    public final IBinder binder;

    public ServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
