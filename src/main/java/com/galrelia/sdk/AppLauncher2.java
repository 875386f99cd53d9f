/*
 * Checks for and reaches a separate app component: isReady asks the package manager whether a
 * package is installed, and onResult hands an explicit intent, the callback and a new
 * RemoteStringProxy2 to BindingConnection.bindSafely.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.Intent;

import com.welvinix.sdk.XpJni;

public final class AppLauncher2 implements StateObserver {

    public final Context context;

    public AppLauncher2(Context mContext) {
        this.context = mContext;
    }

    @Override
    public final void onResult(ResultCallback callback) {
        Intent mLaunchIntent = new Intent();
        // Package and class names both come from XpJni, so the intent targets one component
        // explicitly.
        mLaunchIntent.setClassName(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        BindingConnection.bindSafely(this.context, mLaunchIntent, callback, new RemoteStringProxy2());
    }

    @Override
    public final boolean isReady() {
        boolean result = false;
        try {
            // getPackageInfo throws when the package is absent, so any exception leaves result
            // false.
            if (this.context.getPackageManager().getPackageInfo(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), 0) != null) {
                result = true;
            }
        } catch (Exception mException) {
            mException.toString();
        }
        return result;
    }
}
