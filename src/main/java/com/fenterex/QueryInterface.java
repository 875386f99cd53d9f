/*
 * Binder interface for one three-string query. Stub.asInterface returns a matching local object,
 * or else a Proxy2 that marshals token, url and header in that order into transaction code 1 and
 * reads one string back. The receiving side must read the three strings in that same order.
 */
package com.fenterex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.decoder.StringDecoder;

public interface QueryInterface extends IInterface {
    String query(String paramStr1, String paramStr2, String paramStr3) throws RemoteException;

    abstract class Stub extends Binder implements QueryInterface {
        private static final String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static final  int defaultFlag = 0;

        /**
         * Null yields null; a local object is used directly and skips parcel marshalling.
         */
        public static QueryInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(descriptor);
            if (iInterface != null && iInterface instanceof QueryInterface) {
                return (QueryInterface) iInterface;
            }
            return new Stub.Proxy2(binder);
        }

        private static final class Proxy2 implements QueryInterface {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String query(String token, String url, String header) throws RemoteException {
                // The data parcel holds the interface token followed by the three arguments. The
                // reply is checked with readException before its string is returned, and both
                // parcels are recycled in finally.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    parcel.writeString(token);
                    parcel.writeString(url);
                    parcel.writeString(header);
                    if (!remote.transact(1, parcel, parcel1, defaultFlag)) {
                        int flag = QueryInterface.Stub.defaultFlag;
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
