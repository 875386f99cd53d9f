package com.galrelia.sdk;

public abstract class SdkHolder {
    public static final SdkCore instance = new SdkCore();
}
