/*
 * Exposes one shared SdkInitializer under three static names that all refer to the same object.
 */
package com.galrelia.sdk;

public abstract class AppContext {
    public static final SdkInitializer INSTANCE = new SdkInitializer();
    public static final SdkInitializer instance = INSTANCE;
    public static final SdkInitializer initializer = INSTANCE;
}
