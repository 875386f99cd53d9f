/*
 * Wraps an IBinder so it can be passed around as a RemoteCallbackInterface; asBinder returns that
 * same binder.
 */
package com.galrelia.sdk;

import android.os.IBinder;

public final class BinderHolder implements RemoteCallbackInterface {
    public final IBinder binder;

    public BinderHolder(IBinder binder) {
        this.binder = binder;
    }

    @Override // com.galrelia.sdk.RemoteCallbackInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
