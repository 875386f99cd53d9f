package com.galrelia.sdk;

public abstract class AppContext {
    public static final SdkInitializer INSTANCE = new SdkInitializer();
}
