/*
 * Lazily created singleton that starts the SDK. init syncs device info through ReportSdk, whose
 * callback passes the result to launch. launch stops when LoginPresenter rejects it. It shows a
 * SplashDialog and returns when the config asks for one, giving the dialog a SdkHolder2 that
 * points back here. Otherwise it loads one of two platforms depending on SdkState.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.core.PlatformLoader;
import com.galrelia.sdk.model.init.SdkConfig;

public final class SdkLauncher {

    public static SdkLauncher instance;

    public SdkLauncher() {}

    public static SdkLauncher getInstance() {
        if (instance == null) {
            synchronized (SdkLauncher.class) {
                if (instance == null) {
                    instance = new SdkLauncher();
                }
            }
        }
        return instance;
    }


    /**
     * Static and possibly null. When it is null, the splash check is skipped.
     */
    public static SdkConfig sdkConfig;
    /**
     * Dereferenced without a null check in launch, so it must be set before launch reaches the
     * platform step.
     */
    public PlatformLoader adLoader;

    /* 初始化 SDK */
    public final void init(final Context context) {
        ReportSdk.getInstance().syncDeviceInfo(context, (result) -> launch(context, result));
    }

    public final void launch(Context context, String result) {
        if (!LoginPresenter.canLaunch(context, result)) {return;}

        if (sdkConfig != null) {
            if (sdkConfig.getIsSplashShow() == 1) {
                SplashDialog splashDialog = new SplashDialog(CoreData.getInstance().getContext());
                splashDialog.listener = new SdkHolder2(this);
                splashDialog.show();
                return;
            }
        }

        CoreData.getInstance().getListener();
        synchronized (this) {
            // The foreign platform loads only when loginState and retryCount are both 0. Any other
            // combination loads the configured one.
            if (SdkState.loginState == 0 && SdkState.retryCount == 0) {
                adLoader.loadForeignPlatform();
            } else {
                adLoader.loadConfiguredPlatform();
            }
        }
    }

}
