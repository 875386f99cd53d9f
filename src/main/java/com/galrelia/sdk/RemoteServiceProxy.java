/*
 * IVinCallback that only wraps a remote IBinder and returns it from asBinder, alongside a static
 * DESCRIPTOR string.
 */
package com.galrelia.sdk;

import android.os.IBinder;

import com.welvinix.sdk.XpJni;

public final class RemoteServiceProxy implements IVinCallback {
    public static final String DESCRIPTOR = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public final IBinder remote;

    public RemoteServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
