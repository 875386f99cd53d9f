/*
 * Reads an identifier string from a remote service by sending Binder transaction code 1 carrying
 * only the interface token, then returning the reply's string. A local interface in the same
 * process is used directly; otherwise ServiceProxy wraps the binder.
 */
package com.galrelia.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.welvinix.sdk.XpJni;

/**
 * 通过 Binder 事务 1 读取远程服务返回的标识
 */
public final class ScanCallback implements IdService {
    @Override
    public final String queryId(IBinder binder) throws RemoteException {
        if (binder == null) {
            // A null binder fails at once with SdkException rather than later.
            throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        IInterface local = binder.queryLocalInterface(RemoteStub.descriptor);
        RemoteInterface service = local instanceof RemoteInterface ? (RemoteInterface) local : new ServiceProxy(binder);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(RemoteStub.descriptor);
            service.asBinder().transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote before the string.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels go back to the pool on every path, including a failed transact.
            reply.recycle();
            data.recycle();
        }
    }
}
