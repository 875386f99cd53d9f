/*
 * Exposes AppContext.INSTANCE under the name helper, typed as SdkInitializer.
 */
package com.galrelia.sdk;

public abstract class DecoderConstants {
    public static final SdkInitializer helper = AppContext.INSTANCE;
}
