/*
 * onResult binds a service through BindingConnection.bindSafely, using the caller's callback and a
 * RemoteStringProxy. The intent action and package are both built by XpJni.oOoOo00Oo0Oo. isReady
 * reports whether a package named by that call is installed.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.Intent;

import com.welvinix.sdk.XpJni;

public final class ExternalAppLauncher implements StateObserver {
    public final Context context;

    public ExternalAppLauncher(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(ResultCallback callback) {
        Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        intent.setPackage(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        BindingConnection.bindSafely(this.context, intent, callback, new RemoteStringProxy());
    }

    @Override
    public final boolean isReady() {
        try {
            return this.context.getPackageManager().getPackageInfo(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0) != null;
        } catch (Exception e) {
            // Any lookup failure, including a missing package, is reported as not ready.
            e.toString();
            return false;
        }
    }
}
