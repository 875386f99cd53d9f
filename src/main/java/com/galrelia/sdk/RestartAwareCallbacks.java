/*
 * Lifecycle callbacks that report an activity coming back after being stopped. An activity is
 * marked once it stops. On its next resume the mark is cleared and onActivityRestart runs.
 * Subclasses supply the lifecycle methods not implemented here.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.WeakHashMap;

public abstract class RestartAwareCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Weak keys let a finished activity be collected without its entry being removed.
     */
    private final WeakHashMap<Activity, Boolean> mStoppedMap = new WeakHashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityPostStopped(Activity activity) {
        // The pre- and post- lifecycle callbacks are delivered only on API 29 and later, so on
        // older versions onActivityRestart never runs.
        this.mStoppedMap.put(activity, Boolean.TRUE);
    }

    @Override
    public void onActivityPreResumed(Activity activity) {
        Boolean stopped = this.mStoppedMap.get(activity);
        // The first resume after creation finds no entry, so it does not count as a restart.
        if (stopped != null && stopped.booleanValue()) {
            this.mStoppedMap.put(activity, Boolean.FALSE);
            onActivityRestart(activity);
        }
    }

    public void onActivityRestart(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
