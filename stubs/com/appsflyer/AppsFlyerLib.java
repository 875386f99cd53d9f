// Stand-in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer:af-android-sdk, served only as an AAR).
// It accepts the calls and logs them; a start succeeds.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.share.attribution.AppsFlyerRequestListener;

import java.util.Map;

/**
 * start reports success at once on the calling thread and sends nothing, unlike AppsFlyer, which
 * contacts its servers first.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private SessionReadyListener sessionReadyListener;

    AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void registerSessionReadyListener(SessionReadyListener listener) {
        sessionReadyListener = listener;
    }

    public void start(AppsFlyerRequestListener listener) {
        Log.i(TAG, "start");
        if (sessionReadyListener != null) {
            sessionReadyListener.onSessionReady();
        }
        listener.onSuccess();
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }

    public interface SessionReadyListener {
        void onSessionReady();
    }
}
