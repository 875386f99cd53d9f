/*
 * Holds the one DeviceIdCallback instance that ResultCallback2 reads and updates.
 */
package com.galrelia.sdk;

public abstract class SharedState {
   public static final DeviceIdCallback state = new DeviceIdCallback();
}
