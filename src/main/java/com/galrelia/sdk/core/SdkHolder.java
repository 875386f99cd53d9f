/*
 * Holds the single VinSdk, created when this class is first loaded.
 */
package com.galrelia.sdk.core;

public abstract class SdkHolder {
    public static final VinSdk instance = new VinSdk();
}
