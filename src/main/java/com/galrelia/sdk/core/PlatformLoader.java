/*
 * Picks and starts the SDK platform for a VinCore: one path uses whatever core.getPlatform builds
 * from the launcher's config, the other always builds a ForeignPlatform. Both store the result in
 * the static VinCore.sdkPlatform, initialise it with the core's context, then quit the core's
 * executor.
 */
package com.galrelia.sdk.core;

import com.galrelia.sdk.SdkLauncher;
import com.galrelia.sdk.platform.ForeignPlatform;
import com.galrelia.sdk.utils.Logger;
import com.welvinix.sdk.XpJni;

public final class PlatformLoader {
    public final VinCore core;

    public PlatformLoader(VinCore core) {
        this.core = core;
    }

    public final void loadConfiguredPlatform() {
        Logger.i(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        VinCore.sdkPlatform = core.getPlatform(VinCore.getContext2(core), SdkLauncher.sdkConfig, CoreData.getInstance().getListener());
        VinCore.sdkPlatform.initPlatform(VinCore.getContext2(core));
        // Quit runs only after initPlatform returns, so an exception from initPlatform leaves the
        // executor running.
        core.executor.quit();
    }

    public final void loadForeignPlatform() {
        Logger.i(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        VinCore.sdkPlatform = new ForeignPlatform(VinCore.getContext2(core),
                SdkLauncher.sdkConfig,
                CoreData.getInstance().getListener());
        VinCore.sdkPlatform.initPlatform(VinCore.getContext2(core));
        core.executor.quit();
    }
}
