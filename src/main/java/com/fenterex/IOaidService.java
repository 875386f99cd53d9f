/*
 * Defines a binder interface with two calls and a Stub whose asInterface turns an IBinder into an
 * IOaidService. When the binder belongs to this process, the local object is returned. Otherwise a
 * Proxy marshals each call into Parcels. It writes the interface token, sends the transaction,
 * rethrows any remote exception and then reads the typed result. Both parcels are recycled on
 * every path.
 */
package com.fenterex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.strings.StringDecoder;

public interface IOaidService extends IInterface {
    /**
     * Read with readString from the reply, so it is null when the remote side wrote a null string.
     */
    String getOAID() throws RemoteException;

    /**
     * The remote side sends an int, and any nonzero value maps to true.
     */
    boolean isLimitEnabled() throws RemoteException;


    abstract class Stub extends Binder implements IOaidService {
        public static final int transactionBase;

        /**
         * Token passed to queryLocalInterface to find an implementation in the same process.
         */
        private static final String descriptor;

        static {
            descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});
            transactionBase = 0;
        }

        /**
         * A null binder gives null. An in-process match is returned directly with no parcelling,
         * and any other binder gets a fresh Proxy on each call.
         */
        public static IOaidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(descriptor);
            if (iin != null && iin instanceof IOaidService) {
                return ((IOaidService) iin);
            }

            return new Proxy(obj);
        }

        private static final class Proxy implements IOaidService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final String getOAID() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token is written before anything else so the receiving side can check it
                    // before reading the call.
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!remote.transact(1, data, reply, 0)) {
                        int ignored = IOaidService.Stub.transactionBase;
                    }
                    // This must come before readString because an exception header written by the
                    // remote side precedes the result.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Recycling in finally returns both parcels even when transact or
                    // readException throws, and the result has already been copied out.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final boolean isLimitEnabled() throws RemoteException {
                boolean result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Transaction code 3 selects this call, while getOAID uses code 1.
                    if (!remote.transact(3, data, reply, 0)) {
                        int ignored = IOaidService.Stub.transactionBase;
                    }
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
