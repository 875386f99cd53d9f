/*
 * Fetches one string from a remote Binder service. It wraps the IBinder, writes an interface
 * token, sends transaction code 1 and reads back the reply string.
 */
package com.galrelia.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.welvinix.sdk.XpJni;

public final class RemoteStringProxy3 implements IdService {

    @Override
    public final String queryId(IBinder remote) throws RemoteException {
        SdkService proxy;
        if (remote != null) {
            // A null binder throws SdkException. A local SdkService is used directly, and
            // otherwise ServiceProxy2 wraps the binder. Either result is then cast to
            // ServiceProxy2 to reach its remote.
            IInterface iInterface = remote.queryLocalInterface(BinderStub.descriptor);
            if (iInterface != null && (iInterface instanceof SdkService)) {
                proxy = (SdkService) iInterface;
            } else {
                proxy = new ServiceProxy2(remote);
            }
        } else {
            proxy = null;
        }
        if (proxy == null) {
            throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        }
        ServiceProxy2 wrapper = (ServiceProxy2) proxy;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
            wrapper.remote.transact(1, _data, _reply, 0);
            // readException rethrows any exception the service wrote into the reply before the
            // string is read. The finally block recycles both parcels on success or failure.
            _reply.readException();
            return _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
