/*
 * A marker Binder interface that adds no methods to the IInterface contract.
 */
package com.galrelia.sdk;

import android.os.IInterface;

public interface RemoteCallbackInterface extends IInterface {
}
