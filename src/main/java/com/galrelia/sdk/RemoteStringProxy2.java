/*
 * Reads a string identifier from a bound service over Binder in two calls: transaction 1 asks
 * whether the identifier is available, and only on a nonzero reply does transaction 3 fetch it.
 * Each call writes the interface token, checks the reply for a remote exception and recycles both
 * parcels in finally. A null binder or an unsupported reply ends in SdkException.
 */
package com.galrelia.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.welvinix.sdk.XpJni;

public final class RemoteStringProxy2 implements IdService {

    @Override
    public final String queryId(final IBinder binder) throws RemoteException {

        IVinRemote service = binder == null ? null : queryInterfaceLocally(binder);
        if (service == null) {
            throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        // Transactions go through the proxy's remote binder directly rather than through interface
        // methods.
        SdkProxy proxy = (SdkProxy) service;
        boolean supported;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            // transaction 1 reports whether the identifier can be read
            proxy.remote.transact(1, data, reply, 0);
            // Rethrows any exception the service wrote into the reply before the result is read.
            reply.readException();
            supported = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        if (supported) {
            Parcel idData = Parcel.obtain();
            Parcel idReply = Parcel.obtain();
            try {
                idData.writeInterfaceToken(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // transaction 3 returns the identifier
                proxy.remote.transact(3, idData, idReply, 0);
                idReply.readException();
                return idReply.readString();
            } finally {
                idReply.recycle();
                idData.recycle();
            }
        }
        throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    private static IVinRemote queryInterfaceLocally(IBinder iBinder) {

        // A local object implementing IVinRemote is used as-is; otherwise the binder is wrapped in
        // a new SdkProxy, so a non-null result always comes back.
        IInterface iInterface = iBinder.queryLocalInterface(SdkStub.descriptor);

        return iInterfaceIsValid(iInterface)
                ? (IVinRemote) iInterface
                : new SdkProxy(iBinder);
    }

    private static boolean iInterfaceIsValid(IInterface iInterface) {
        return iInterface != null && iInterface instanceof IVinRemote;
    }
}
