/*
 * Checks whether one package is installed and binds to a component inside it, for callers that
 * test isReady before onResult. Both the package name and the class name come from
 * XpJni.oOoOo00Oo0Oo.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welvinix.sdk.XpJni;

public final class ActivityLauncher implements StateObserver {

    public final Context context;

    public ActivityLauncher(Context paramContext) {
        this.context = paramContext;
    }

    @Override
    public final void onResult(ResultCallback paramCallback) {
        Intent intent = new Intent();
        intent.setClassName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        BindingConnection.bindSafely(this.context, intent, paramCallback, new RemoteStringProxy3());
    }

    @Override
    public final boolean isReady() {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }
}
