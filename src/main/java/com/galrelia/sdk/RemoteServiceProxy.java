package com.galrelia.sdk;

import android.os.IBinder;

public final class RemoteServiceProxy implements IVinCallback {
    public final IBinder remote;

    public RemoteServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
