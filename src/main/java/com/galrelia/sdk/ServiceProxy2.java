/*
 * Minimal SdkService that only holds a remote binder and returns it from asBinder.
 */
package com.galrelia.sdk;

import android.os.IBinder;

public final class ServiceProxy2 implements SdkService {

    public final IBinder remote;

    public ServiceProxy2(final IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
