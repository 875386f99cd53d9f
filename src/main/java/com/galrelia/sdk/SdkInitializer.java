/*
 * Sets up the SDK at application start and fills shared static state used by other classes. init
 * configures CrashReport with a channel taken from the referrer and requests the install referrer
 * once. It starts checkReferrer on its own thread, loads the host list into UrlRotator and makes
 * its first entry the current host. It then installs CrashHandler on the default and main-thread
 * handler slots, posts message 2 to MessageDispatcher, registers lifecycle callbacks and
 * initializes Play Games. UrlRotator.urls must be non-empty before rebuildHostList, and
 * resolvedHosts must be non-empty before its first entry is read.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.games.PlayGamesSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.galrelia.sdk.ad.dmp.ActionLogImp;
import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.core.VinSdk;
import com.galrelia.sdk.model.init.SdkConfig;
import com.welvinix.sdk.XpJni;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class SdkInitializer {
    /**
     * Built in the constructor with a reference back to this initializer, so it exists before init
     * runs.
     */
    public final CrashReportCallback dispatcher;
    /**
     * Stays null until the first init; the null check there keeps callbacks from being registered
     * twice.
     */
    public SdkLifecycleCallbacks lifecycleTracker;
    public Application application;
    /**
     * Held weakly so a finished activity can be collected; getCurrentActivity then returns null.
     */
    public WeakReference<Activity> activityRef;

    public SdkInitializer() {
        dispatcher = new CrashReportCallback(this);
    }

    // Throws on a pool thread so the failure surfaces as an uncaught exception
    public static void reportError(String errorMessage) {
        ThreadPools.getInstance().execute(() -> {
            throw new IllegalArgumentException(errorMessage);
        });
    }

    /**
     * get() is called twice, so the referent can be cleared between the calls and the result can
     * still be null.
     */
    public final Activity getCurrentActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }

        return null;
    }

    /**
     * The context must be the Application itself, or the cast throws ClassCastException. Repeated
     * calls are partly guarded: lifecycle callbacks by the null check and crash handlers by the
     * class-name check.
     */
    public final void init(Context context) {
        application = (Application) context;

        try {
            // Class.forName serves as a presence check; if the class is absent,
            // ClassNotFoundException skips the whole crash-report block.
            Class.forName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            final CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
            final String refer = VinCore.getRefer(context);
            // With limit 3, a value of four or more parts keeps everything after the second
            // separator in split[2]. split[1] is read below, so refer needs at least one
            // separator; only ClassNotFoundException is caught here.
            final String[] split = refer.split(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 3);
            userStrategy.setAppChannel(split[0] + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + split[1]);
            userStrategy.setDeviceModel(Build.MODEL);
            CrashReport.initCrashReport(context, userStrategy);
            CrashReport.putUserData(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), refer);
        } catch (ClassNotFoundException ignored) {
        }

        final String urlKey = SdkLaunchUtil.KEY_URL;
        // The referrer is requested only while the stored flag is false. NoClassDefFoundError is
        // caught so a missing install-referrer library does not stop init.
        if (!PreferenceStore.getBoolean3(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
            try {
                final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                referrerClient.startConnection(new ReferrerListener(referrerClient, context));
            } catch (NoClassDefFoundError ignored) {
            }
        }

        // Runs on a plain new thread, so the package-manager queries in checkReferrer run
        // alongside the rest of init.
        new Thread(() -> checkReferrer(context)).start();

        final String separator = UrlRotator.separator;

        final SdkConfig config = SdkConfig.get(context);
        // Falls back to UrlRotator.currentHost when the property is absent, and is trimmed before
        // use.
        final String hostname = config.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), UrlRotator.currentHost).trim();

        // Load stored URL list from persistent storage
        if (UrlRotator.urls == null) {
            // Loading happens only while urls is null, so a list set earlier is kept. The list is
            // assigned before the loop, so a JSONException leaves whatever was added so far.
            final String storedJson = PreferenceStore.getString3(DecoderConstants.helper.application, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null);

            if (storedJson != null) {
                try {
                    final JSONArray jsonArray = new JSONArray(storedJson);
                    final int jsonLength = jsonArray.length();
                    UrlRotator.urls = new ArrayList<>();
                    for (int index = 0; index < jsonLength; ++index) {
                        final String url = jsonArray.optString(index);
                        // Empty entries are dropped; for example, ["a","","b"] yields [a, b].
                        if (!url.isEmpty()) {
                            UrlRotator.urls.add(url);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        }

        // Fall back to the configured host if no stored URLs are available
        if (UrlRotator.urls == null || UrlRotator.urls.isEmpty()) {
            // The fallback list is immutable and holds one entry: UrlRotator.separator followed by
            // the trimmed hostname.
            UrlRotator.urls = Collections.singletonList(UrlRotator.separator + hostname);
        }

        // Rebuild the host list
        UrlRotator.rebuildHostList();

        // Rebuild once more if the host list is empty
        if (UrlRotator.resolvedHosts.isEmpty()) {
            // The second rebuild runs only when the first produced nothing; get(0) below needs at
            // least one resolved host.
            UrlRotator.rebuildHostList();
        }

        // Set the active host from the host list
        UrlRotator.currentHost = UrlRotator.resolvedHosts.get(0);
        // The rotation counter is reset to 0 to match currentHost being the first entry.
        UrlRotator.rotation.set(0);

        // Apply optional tracker URLs from config
        final String storeUrl = config.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // A tracker URI is replaced only when the config value is non-empty; otherwise the
        // existing one is kept.
        if (storeUrl != null && !storeUrl.isEmpty()) {
            UrlRotator.tracker.store = Uri.parse(storeUrl);
        }
        final String listenerUrl = config.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if (listenerUrl != null && !listenerUrl.isEmpty()) {
            UrlRotator.tracker.listener = Uri.parse(listenerUrl);
        }

        // Get the message dispatcher
        final MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();

        // Register uncaught exception handlers for crash reporting
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Comparing class names instead of using instanceof also recognizes a CrashHandler from
        // another class loader. The old handler is passed in so it can be chained.
        if (defaultHandler == null || !CrashHandler.class.getName().equals(defaultHandler.getClass().getName())) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, defaultHandler));
        }

        // Also register for the main/UI thread
        final Thread.UncaughtExceptionHandler handler2 = Looper.getMainLooper().getThread().getUncaughtExceptionHandler();
        if (handler2 == null || !CrashHandler.class.getName().equals(handler2.getClass().getName())) {
            // A handler set on the main thread itself takes precedence over the default handler
            // for that thread, so it is wrapped as well.
            Looper.getMainLooper().getThread().setUncaughtExceptionHandler(new CrashHandler(context, handler2));
        }

        // Send initial message to dispatcher
        messageDispatcher.handler.obtainMessage(2, context).sendToTarget();

        // Register lifecycle callbacks
        if (lifecycleTracker == null) {
            lifecycleTracker = new SdkLifecycleCallbacks(this);
            application.registerActivityLifecycleCallbacks(lifecycleTracker);
            if (VinSdk.getInstance() instanceof Application.ActivityLifecycleCallbacks) {
                // The VinSdk instance is registered only when it implements
                // ActivityLifecycleCallbacks.
                application.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) VinSdk.getInstance());
            }
        }

        // Notify the action log of application creation
        ActionLogImp.applicationOnCreate(application);

        // Initialize Google Play Game Services
        try {
            // Throwable is caught so any failure, including a missing library, does not escape
            // init.
            PlayGamesSdk.initialize(context);
        } catch (Throwable ignored) {
        }
    }

    public final Application getApplication() {
        return application;
    }

    // Checks configured values against the manifest and installed activities; mismatches are reported
    public final void checkReferrer(Context context) {
        // Called from init on a background thread. It splits with the same limit of 3 and reads
        // refParts[1], so the refer value needs at least two parts.
        final String[] refParts = SdkConfig.get(context).getRefer().split(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 3);

        // Both checks run only when the first part does not match one string and the second part
        // matches another.
        if (!XpJni.oOoOo00Oo0Oo(new byte[]{24}, new byte[]{}).equals(refParts[0]) && XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(refParts[1])) {
            try {
                Class.forName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String storedValue = ExitDialog.readString(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                if (TextUtils.isEmpty(storedValue) || XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(storedValue)) {
                    // reportError does not stop this method, so the metadata comparison below
                    // still runs after a report.
                    reportError(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
                // NameNotFoundException is caught alongside ClassNotFoundException, so a failed
                // lookup skips the comparison silently.
                final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                final String metaDataValue = applicationInfo.metaData.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                if (!storedValue.equals(metaDataValue)) {
                    reportError(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException ignored) {
            }
            try {
                Class.forName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                final String uriPrefix = ExitDialog.readString(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                if (TextUtils.isEmpty(uriPrefix) || XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(uriPrefix)) {
                    reportError(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                } else {
                    // Resolves activities for an intent built from a decoded action and the stored
                    // prefix plus a suffix. It counts those whose class name equals one decoded
                    // string; a count of zero triggers a report.
                    final List<ResolveInfo> activities = context.getPackageManager()
                            .queryIntentActivities(new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Uri.parse(uriPrefix + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))), PackageManager.GET_ACTIVITIES);
                    int matches = 0;
                    for (final ResolveInfo resolveInfo : activities) {
                        if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(resolveInfo.activityInfo.name)) {
                            ++matches;
                        }
                    }
                    if (matches == 0) {
                        reportError(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    }
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
    }
}
