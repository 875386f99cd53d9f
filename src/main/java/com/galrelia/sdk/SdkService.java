/*
 * Binder interface that declares nothing beyond IInterface's asBinder.
 */
package com.galrelia.sdk;

import android.os.IInterface;

public interface SdkService extends IInterface {
}
