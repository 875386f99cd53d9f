/*
 * Whether a ResultCallback reports a result or an error, submits VinCore.initSdk for the core
 * reached through config.owner to the shared ThreadPools executor, so SDK start-up continues
 * either way.
 */
package com.galrelia.sdk.core;

import com.galrelia.sdk.ResultCallback;
import com.galrelia.sdk.SdkInitializer2;
import com.galrelia.sdk.ThreadPools;

public final class CoreCallback implements ResultCallback {

    public final SdkInitializer2 config;

    public CoreCallback(SdkInitializer2 config) {
        this.config = config;
    }

    @Override
    public final void onError(Exception e) {
        // The core is read on the calling thread, before the task is queued.
        VinCore owner = config.owner.core;
        ThreadPools.getInstance().execute(() -> VinCore.initSdk(owner));
    }

    @Override
    public final void onResult(String result) {
        VinCore owner = config.owner.core;
        ThreadPools.getInstance().execute(() -> VinCore.initSdk(owner));
    }
}
