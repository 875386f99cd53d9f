/*
 * Wraps a remote IBinder as an IVinRemote. asBinder returns the wrapped binder unchanged.
 */
package com.galrelia.sdk;

import android.os.IBinder;

public final class SdkProxy implements IVinRemote {
    public final IBinder remote;

    public SdkProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
