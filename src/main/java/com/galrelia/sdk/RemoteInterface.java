/*
 * IInterface with no methods of its own, implemented here by RemoteStub and ServiceProxy.
 */
package com.galrelia.sdk;

import android.os.IInterface;

public interface RemoteInterface extends IInterface {
}
