/*
 * Decides once, at construction, whether a class named by a runtime-decoded string can be loaded,
 * and gates AppsFlyer startup and tracking on that one result. canTrack needs the detection,
 * sessionStarted and DeviceInfo.useDeviceId all to be true.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.welvinix.sdk.XpJni;

public final class AppsFlyerHelper {

    public final boolean appsFlyerAvailable;
    public boolean sessionStarted = false;

    public AppsFlyerHelper() {
        boolean avail;
        try {
            Class.forName(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
            avail = true;
        } catch (ClassNotFoundException e) {
            avail = false;
        }
        this.appsFlyerAvailable = avail;
    }

    public final void startAppsFlyer(Context ctx) {
        if (!this.appsFlyerAvailable) {
            return;
        }
        AppsFlyerLib.getInstance().registerSessionReadyListener(() -> {

        });
        // The AttributionListener gets this helper and the context.
        AppsFlyerLib.getInstance().start(new AttributionListener(this, ctx));
    }

    public final boolean canTrack() {
        return this.appsFlyerAvailable && this.sessionStarted && DeviceInfo.useDeviceId;
    }
}
