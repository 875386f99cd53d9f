/*
 * Static accessors over PreferenceStore for one string value and one boolean flag, each under its
 * own key.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.welvinix.sdk.XpJni;

/**
 * 最近登录的账号与“已登录”标记
 */
public abstract class SettingsStore {

    public static String loadValue(Context context) {
        // Passes an empty string as the default for an absent value.
        return PreferenceStore.getString3(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
    }

    public static void saveValue(Context context, String account) {
        PreferenceStore.putString(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), account);
    }

    public static void saveFlag(Context context, boolean loggedIn) {
        PreferenceStore.putBoolean(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), loggedIn);
    }
}
