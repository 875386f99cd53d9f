/*
 * Reads an OAID string from a bound binder by converting it to the service interface, and throws
 * OaidException when that conversion yields null.
 */
package com.fenterex;

import android.os.IBinder;
import android.os.RemoteException;

import com.codec.StringDecoder;

final class OaidBinderReader implements BinderServiceConnection.BinderStringReader {

    OaidBinderReader() {
    }

    @Override
    public final String readString(IBinder binder) throws RemoteException {
        OaidInterface service = OaidInterface.Stub.asInterface(binder);
        if (service == null) {
            throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return service.getOAID();
    }
}
