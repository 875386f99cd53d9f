package com.galrelia.sdk;

import android.os.IInterface;

/**
 * Marker interface extending Android's IInterface without adding any methods.
 */
public interface RemoteService extends IInterface {
}
