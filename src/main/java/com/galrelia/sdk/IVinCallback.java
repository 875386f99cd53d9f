/*
 * Marker interface for a Binder callback type, declaring nothing beyond IInterface.
 */
package com.galrelia.sdk;

import android.os.IInterface;

public interface IVinCallback extends IInterface {
}
