/*
 * Keeps the SDK's weak reference on the latest created or resumed activity, clears it when that
 * activity is destroyed, and on resume opens a URL waiting in SdkLaunchUtil.pendingUrl.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录当前前台 Activity；安装来源配置中待打开的地址在有 Activity 时打开
 */
public final class SdkLifecycleCallbacks extends LifecycleAdapter {
    public final SdkInitializer sdk;

    public SdkLifecycleCallbacks(SdkInitializer sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A weak reference, so holding it does not keep a finished activity in memory.
        sdk.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        sdk.activityRef = new WeakReference<>(activity);
        String url = SdkLaunchUtil.pendingUrl;
        if (url != null) {
            // Cleared before opening so the URL opens on one resume only.
            SdkLaunchUtil.pendingUrl = null;
            SdkLaunchUtil.openUrl(activity, url);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Clears only if the destroyed activity is still the current one, since another may have
        // been resumed since.
        if (sdk.getCurrentActivity() == activity) {
            sdk.activityRef = null;
        }
    }
}
