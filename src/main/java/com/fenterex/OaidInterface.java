/*
 * Binder interface with one call that returns a string. Stub.asInterface returns the in-process
 * object when the binder's local interface matches the descriptor; otherwise it wraps the binder
 * in Proxy2. Proxy2 sends getOAID as transaction code 1 and reads the reply parcel.
 */
package com.fenterex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.decoder.StringDecoder;

public interface OaidInterface extends IInterface {
    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements OaidInterface {
        private static final String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static final int defaultFlag = 0;

        /**
         * queryLocalInterface returns an object only for a binder in the same process;
         * cross-process binders go through the proxy.
         */
        public static OaidInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(descriptor);
            if (iInterface != null && iInterface instanceof OaidInterface) {
                return (OaidInterface) iInterface;
            }
            return new Stub.Proxy2(binder);
        }

        private static final class Proxy2 implements OaidInterface {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getOAID() throws RemoteException {
                // The request carries only the interface token. readException rethrows any
                // exception the remote side wrote before the string is read. Both parcels are
                // recycled in finally, even when an exception is thrown.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!remote.transact(1, parcel, parcel1, defaultFlag)) {
                        int flag = OaidInterface.Stub.defaultFlag;
                    }
                    parcel1.readException();
                    return parcel1.readString();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
