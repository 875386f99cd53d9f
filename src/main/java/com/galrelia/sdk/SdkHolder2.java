/*
 * Holds a SdkLauncher so a SplashDialog listener can reach it.
 */
package com.galrelia.sdk;

public final class SdkHolder2 {
    public final SdkLauncher launcher;

    public SdkHolder2(SdkLauncher launcher) {
        this.launcher = launcher;
    }
}
