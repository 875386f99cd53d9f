/*
 * Turns a bound service's binder into an OAID string. It wraps the binder in the IOaidService
 * proxy and throws OaidException when no proxy is obtained or when isLimitEnabled returns false.
 * Otherwise it returns getOAID.
 */
package com.fenterex;

import android.os.IBinder;
import android.os.RemoteException;

import com.decoder.StringDecoder;

final class OaidBinderCallback implements BinderServiceConnection.BinderStringReader {
    @Override
    public final String readString(final IBinder binder) throws RemoteException {
        final IOaidService service = IOaidService.Stub.asInterface(binder);
        if (service == null) {
            throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (!service.isLimitEnabled()) {
            throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return service.getOAID();
    }
}
