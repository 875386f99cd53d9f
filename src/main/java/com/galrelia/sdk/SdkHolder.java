/*
 * Exposes AppContext.INSTANCE as a static SdkInitializer under the name session.
 */
package com.galrelia.sdk;

public abstract class SdkHolder {
    public static final SdkInitializer session = AppContext.INSTANCE;
}
