/*
 * Defines a Binder interface with two calls, getOAID and isTrackingLimited. Stub.asInterface
 * returns null for a null binder. It returns the local implementation when the binder lives in
 * this process, and otherwise wraps the binder in Proxy2. Proxy2 marshals each call into a Parcel
 * headed by an interface token, sends it with a fixed transaction code, and reads the typed result
 * from the reply parcel.
 */
package com.fenterex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.decoding.StringDecoder;

public interface IOAIDInterface
        extends
        IInterface {
    String getOAID() throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    abstract class Stub
            extends
            Binder
            implements
            IOAIDInterface {
        public static final int resultCode = 0;
        private static final String DESCRIPTOR = StringDecoder.decode(new byte[]{}, new byte[]{});

        public static IOAIDInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the object registered under DESCRIPTOR only when the
            // binder is in the same process.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IOAIDInterface) {
                return (IOAIDInterface) iInterface;
            }
            return new Proxy2(binder);
        }

        private static final class Proxy2
                implements
                IOAIDInterface {
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getOAID() throws RemoteException {
                // One parcel carries the request and the other carries the reply. Both are
                // recycled in finally, even if transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Transaction code 3 selects getOAID on the remote side. A false return from
                    // transact is ignored, and the reply is still read.
                    if (!this.remote.transact(3, obtain, obtain2, 0)) {
                        int unused = Stub.resultCode;
                    }
                    // readException rethrows any exception the remote side wrote before the result
                    // is read.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final boolean isTrackingLimited() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Transaction code 1 selects isTrackingLimited, and it must match the code the
                    // remote service handles.
                    if (!this.remote.transact(1, obtain, obtain2, 0)) {
                        int unused = Stub.resultCode;
                    }
                    obtain2.readException();
                    // The reply carries the flag as an int, and any nonzero value means true.
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
