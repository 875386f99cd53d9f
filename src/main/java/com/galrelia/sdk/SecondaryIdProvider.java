/*
 * Reports ready when a given package is installed, and on request binds to its service through
 * BindingConnection, with ConnectionCallback handling the connection.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.Intent;

import com.welvinix.sdk.XpJni;

/**
 * 绑定厂商标识服务获取设备标识
 */
public final class SecondaryIdProvider implements StateObserver {
    public final Context context;

    public SecondaryIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isReady() {
        // getPackageInfo throws for a missing package; any exception counts as not ready.
        try {
            return context.getPackageManager().getPackageInfo(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void onResult(ResultCallback callback) {
        Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // Names the target package so the bind intent is explicit, as bindService requires.
        intent.setPackage(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        BindingConnection.bindSafely(context, intent, callback, new ConnectionCallback());
    }
}
