/*
 * Binder client interface for a remote service that returns a string id and a boolean flag.
 * Stub.asInterface returns the local implementation when the binder hosts one in-process, and
 * otherwise wraps the binder in Proxy2. Each proxy call writes an interface token, transacts with
 * its own code, reads any remote exception, then reads the result and recycles both parcels.
 */
package com.fenterex;

import android.os.RemoteException;

import com.strings.StringDecoder;

/**
 * Binder interface of a remote service that reports an id.
 */
public interface IdService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.fenterex.IdService {
        /**
         * Token passed to queryLocalInterface; decoded once in the static initializer.
         */
        private static final java.lang.String DESCRIPTOR;

        static {
            DESCRIPTOR = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        /**
         * Casts a binder to this interface, wrapping it in a proxy when it is not local.
         */
        public static com.fenterex.IdService asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj
                    .queryLocalInterface(com.fenterex.IdService.Stub.DESCRIPTOR);
            // A same-process implementation is returned directly, so calls skip Parcel
            // marshalling.
            if (((iin != null) && (iin instanceof com.fenterex.IdService))) {
                return ((com.fenterex.IdService) iin);
            }
            return new com.fenterex.IdService.Stub.Proxy2(obj);
        }

        public static final int DEFAULT_CODE = 0;

        private static final class Proxy2 implements com.fenterex.IdService {
            /**
             * Binder that every call is sent through; asBinder also returns it.
             */
            private android.os.IBinder remote;

            Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final java.lang.String getId() throws android.os.RemoteException {
                final android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                final java.lang.String ret;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Code 1 selects getId; flags 0 make this a blocking call that waits for the
                    // reply.
                    boolean status = this.remote.transact(1, data, reply, 0);
                    if (!status) {
                        int unused = Stub.DEFAULT_CODE;
                    }
                    // Rethrows an exception written by the remote side before the result is read.
                    reply.readException();
                    ret = reply.readString();
                } finally {
                    // Recycled in finally, so the pooled parcels are returned even when transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final boolean isEnabled() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel
                        .obtain();
                boolean ret;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    data.writeInt(1);
                    boolean status = this.remote.transact(2, data, reply, 0);
                    if (!status) {
                        int unused = Stub.DEFAULT_CODE;
                    }
                    reply.readException();
                    // Any nonzero int in the reply means true.
                    ret = ((0 != reply.readInt()) ? true : false);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

        }
    }

    public String getId() throws RemoteException;

    public boolean isEnabled() throws RemoteException;

}
