/*
 * Marker interface for a Binder remote type, declaring nothing beyond IInterface.
 */
package com.galrelia.sdk;

import android.os.IInterface;

public interface IVinRemote extends IInterface {
}
