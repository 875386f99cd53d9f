package com.fenterex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.ad.action.ActionLogImp;

import java.lang.ref.WeakReference;

/**
 * The LS SDK's hold on the process, started with it (LSUpdateProvider): the Application, the Activity
 * in front, the host list the last start kept, and the trackers' start.
 */
public final class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static PluginManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (application != null) {
            return;
        }
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
        HostManager.loadHosts(application);
        ActionLogImp.onApplicationCreate(application);
    }

    public Context getAppContext() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public abstract static class SimpleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
