/*
 * Marker interface over IInterface that declares no methods of its own.
 */
package com.galrelia.sdk;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
