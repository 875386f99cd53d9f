/*
 * Contract for reading an identifier string through a given binder.
 */
package com.galrelia.sdk;

import android.os.IBinder;
import android.os.RemoteException;

public interface IdService {
    String queryId(IBinder binder) throws RemoteException;
}
