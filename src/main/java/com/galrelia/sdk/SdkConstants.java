/*
 * Holds the single shared ResultFragmentLauncher, created when the class initializes.
 */
package com.galrelia.sdk;

public abstract class SdkConstants {

    public static final ResultFragmentLauncher instance = new ResultFragmentLauncher();

}
