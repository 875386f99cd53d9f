/*
 * Adapts SignatureIdProvider to IdService by computing an identifier from a bound service's
 * binder.
 */
package com.galrelia.sdk;

import android.os.IBinder;
import android.os.RemoteException;

public final class RemoteStringReader implements IdService {
    public final SignatureIdProvider service;

    public RemoteStringReader(SignatureIdProvider service) {
        this.service = service;
    }

    @Override
    public final String queryId(IBinder binder) throws RemoteException {
        // Callers see only RemoteException or SdkException; SdkException must be unchecked, since
        // only RemoteException is declared.
        try {
            return SignatureIdProvider.computeSignatureId(service, binder);
        } catch (SdkException | RemoteException e) {
            // 保持原有类型
            throw e;
        } catch (Exception e) {
            // 把其它异常封装成 SdkException
            throw new SdkException(e);
        }
    }
}
