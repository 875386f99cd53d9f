/*
 * A VinCore served as one shared instance through SdkHolder, which builds its platform from the
 * class named in SdkConfig.
 */
package com.galrelia.sdk.core;

import android.content.Context;

import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.model.init.SdkConfig;
import com.galrelia.sdk.platform.BasePlatform;
import com.galrelia.sdk.platform.ForeignPlatform;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class VinSdk extends VinCore {
    /**
     * Package-private, so code outside this package reaches the instance only through getInstance.
     */
    VinSdk() {
    }

    /**
     * The holder class, and so the VinSdk, is created on the first call.
     */
    public static IVinApi getInstance() {
        return SdkHolder.instance;
    }

    @Override
    public BasePlatform getPlatform(Context context, SdkConfig sdkConfig, SdkCallback callback) {
        try {
            // A null class name falls back to ForeignPlatform; otherwise the named class must have
            // a public (Context, SdkConfig, SdkCallback) constructor and be a BasePlatform.
            if (sdkConfig.getPlatformClass() == null) {
                return new ForeignPlatform(context, sdkConfig, callback);
            }
            Class<?> aClass = Class.forName(sdkConfig.getPlatformClass());
            Constructor<?> constructor = aClass.getConstructor(Context.class, SdkConfig.class, SdkCallback.class);
            return (BasePlatform) constructor.newInstance(context, sdkConfig, callback);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // Any reflection failure is rethrown unchecked with the original as its cause.
            throw new RuntimeException(e);
        }
    }
}
